// Stand-in for the SolreVex host (see README): not part of the plug-in.
package com.solrevex.example;

import com.solrevex.tools.Ontology;

/**
 * A numeric column of an example table.
 */
public class Attribute {

	private final String name;
	private final int valueType;
	/** The column of the data rows that holds this attribute's values. */
	int index;

	public Attribute(String name, int valueType) {
		this.name = name;
		this.valueType = valueType;
	}

	public String getName() {
		return name;
	}

	public int getValueType() {
		return valueType;
	}

	public int getBlockType() {
		return Ontology.SINGLE_VALUE;
	}

	@Override
	public String toString() {
		return name;
	}
}
