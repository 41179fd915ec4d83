// Stand-in for the SolreVex host (see README): not part of the plug-in.
package com.solrevex.parameter;

/**
 * A choice among named categories; its value is the chosen category's name.
 */
public class ParameterTypeCategory extends ParameterType {

	public ParameterTypeCategory(String key, String description, String[] categories, int defaultIndex) {
		super(key, categories[defaultIndex]);
	}
}
