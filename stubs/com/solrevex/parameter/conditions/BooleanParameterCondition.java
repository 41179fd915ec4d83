// Stand-in for the SolreVex host (see README): not part of the plug-in.
package com.solrevex.parameter.conditions;

import com.solrevex.operator.Operator;

/**
 * Shows a parameter only while a boolean parameter has a value; the stand-in only keeps it.
 */
public class BooleanParameterCondition {

	private final Operator operator;
	private final String conditionKey;
	private final boolean becomeMandatory;
	private final boolean conditionValue;

	public BooleanParameterCondition(Operator operator, String conditionKey, boolean becomeMandatory, boolean conditionValue) {
		this.operator = operator;
		this.conditionKey = conditionKey;
		this.becomeMandatory = becomeMandatory;
		this.conditionValue = conditionValue;
	}
}
