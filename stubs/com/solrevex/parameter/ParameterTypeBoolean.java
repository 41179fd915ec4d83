// Stand-in for the SolreVex host (see README): not part of the plug-in.
package com.solrevex.parameter;

public class ParameterTypeBoolean extends ParameterType {

	public ParameterTypeBoolean(String key, String description, boolean defaultValue) {
		super(key, String.valueOf(defaultValue));
	}
}
