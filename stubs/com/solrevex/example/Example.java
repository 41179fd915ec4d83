// Stand-in for the SolreVex host (see README): not part of the plug-in.
package com.solrevex.example;

import com.solrevex.example.table.DoubleArrayDataRow;

import java.util.Iterator;

/**
 * One row of an example set, read and written through the set's attributes.
 */
public class Example {

	private final DoubleArrayDataRow row;
	private final Attributes attributes;

	Example(DoubleArrayDataRow row, Attributes attributes) {
		this.row = row;
		this.attributes = attributes;
	}

	public double getValue(Attribute attribute) {
		return row.get(attribute.index);
	}

	public void setValue(Attribute attribute, double value) {
		row.set(attribute.index, value);
	}

	public void setValue(Attribute attribute, String value) {
		setValue(attribute, Double.parseDouble(value));
	}

	public String getValueAsString(Attribute attribute) {
		return String.valueOf(getValue(attribute));
	}

	public Attributes getAttributes() {
		return attributes;
	}

	/**
	 * The value of the "id" special attribute, NaN without one.
	 */
	public double getId() {
		Iterator<AttributeRole> specials = attributes.specialAttributes();
		while (specials.hasNext()) {
			AttributeRole role = specials.next();
			if (role.getSpecialName().equals("id")) {
				return getValue(role.getAttribute());
			}
		}
		return Double.NaN;
	}
}
