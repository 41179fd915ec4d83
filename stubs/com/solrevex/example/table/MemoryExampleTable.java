// Stand-in for the SolreVex host (see README): not part of the plug-in.
package com.solrevex.example.table;

import com.solrevex.example.Attribute;
import com.solrevex.example.ExampleSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows kept in memory, one column per attribute in the given order.
 */
public class MemoryExampleTable {

	private final List<Attribute> attributes;
	private final List<DoubleArrayDataRow> rows = new ArrayList<DoubleArrayDataRow>();

	public MemoryExampleTable(List<Attribute> attributes) {
		this.attributes = attributes;
	}

	public void addDataRow(DoubleArrayDataRow row) {
		rows.add(row);
	}

	/**
	 * A set over all rows with every attribute regular.
	 */
	public ExampleSet createExampleSet() {
		return new ExampleSet(rows, attributes);
	}
}
