// Stand-in for the SolreVex host (see README): not part of the plug-in.
package com.solrevex.parameter;

import com.solrevex.parameter.conditions.BooleanParameterCondition;

import java.util.ArrayList;
import java.util.List;

/**
 * A parameter of an operator: its key and its default, written as a string.
 */
public class ParameterType {

	private final String key;
	private final String defaultValue;
	private final List<BooleanParameterCondition> conditions = new ArrayList<BooleanParameterCondition>();

	protected ParameterType(String key, String defaultValue) {
		this.key = key;
		this.defaultValue = defaultValue;
	}

	public String getKey() {
		return key;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void registerDependencyCondition(BooleanParameterCondition condition) {
		conditions.add(condition);
	}
}
