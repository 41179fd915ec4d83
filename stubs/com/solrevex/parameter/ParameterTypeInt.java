// Stand-in for the SolreVex host (see README): not part of the plug-in.
package com.solrevex.parameter;

/**
 * An integer parameter; the stand-in does not check the range.
 */
public class ParameterTypeInt extends ParameterType {

	public ParameterTypeInt(String key, String description, int min, int max, int defaultValue) {
		super(key, String.valueOf(defaultValue));
	}
}
