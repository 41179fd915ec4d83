// Stand-in for the SolreVex host (see README): not part of the plug-in.
package com.solrevex.example;

/**
 * An attribute in an example set, with its special name, or null when it is regular.
 */
public class AttributeRole {

	private final Attribute attribute;
	private final String specialName;

	AttributeRole(Attribute attribute, String specialName) {
		this.attribute = attribute;
		this.specialName = specialName;
	}

	public Attribute getAttribute() {
		return attribute;
	}

	public String getSpecialName() {
		return specialName;
	}

	@Override
	public String toString() {
		return specialName == null ? attribute.getName() : specialName + ": " + attribute.getName();
	}
}
