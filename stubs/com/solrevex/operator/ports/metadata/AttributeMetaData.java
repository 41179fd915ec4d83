// Stand-in for the SolreVex host (see README): not part of the plug-in.
package com.solrevex.operator.ports.metadata;

/**
 * Name, special role (null for a regular attribute) and value type of an attribute.
 */
public class AttributeMetaData {

	final String name;
	final String role;
	final int valueType;

	AttributeMetaData(String name, String role, int valueType) {
		this.name = name;
		this.role = role;
		this.valueType = valueType;
	}

	public static AttributeMetaData createPredictionMetaData(AttributeMetaData label) {
		return new AttributeMetaData("prediction(" + label.name + ")", "prediction", label.valueType);
	}

	/**
	 * Confidences exist only for the values of a nominal label; the stand-in's attributes are all
	 * numeric, so none are added.
	 */
	public static ExampleSetMetaData createConfidenceAttributeMetaData(ExampleSetMetaData emd) {
		return emd;
	}

	@Override
	public String toString() {
		return role == null ? name : role + ": " + name;
	}
}
