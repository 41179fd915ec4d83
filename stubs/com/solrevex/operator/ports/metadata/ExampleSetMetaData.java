// Stand-in for the SolreVex host (see README): not part of the plug-in.
package com.solrevex.operator.ports.metadata;

import com.solrevex.example.Attribute;
import com.solrevex.example.AttributeRole;
import com.solrevex.example.Attributes;
import com.solrevex.example.ExampleSet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The attributes of an example set.
 */
public class ExampleSetMetaData extends MetaData {

	public enum Presence {
		YES, NO, UNKNOWN
	}

	private final List<AttributeMetaData> attributes = new ArrayList<AttributeMetaData>();

	public ExampleSetMetaData(ExampleSet exampleSet) {
		for (Attribute a : exampleSet.getAttributes()) {
			attributes.add(new AttributeMetaData(a.getName(), null, a.getValueType()));
		}
		Iterator<AttributeRole> specials = exampleSet.getAttributes().specialAttributes();
		while (specials.hasNext()) {
			AttributeRole role = specials.next();
			Attribute a = role.getAttribute();
			attributes.add(new AttributeMetaData(a.getName(), role.getSpecialName(), a.getValueType()));
		}
	}

	public Presence hasSpecial(String role) {
		return getSpecial(role) == null ? Presence.NO : Presence.YES;
	}

	public AttributeMetaData getLabelMetaData() {
		return getSpecial(Attributes.LABEL_NAME);
	}

	private AttributeMetaData getSpecial(String role) {
		for (AttributeMetaData amd : attributes) {
			if (role.equals(amd.role)) {
				return amd;
			}
		}
		return null;
	}

	public void addAttribute(AttributeMetaData attribute) {
		attributes.add(attribute);
	}

	@Override
	public String toString() {
		return "example set " + attributes;
	}
}
