// Stand-in for the SolreVex host (see README): not part of the plug-in.
package com.solrevex.example;

import com.solrevex.example.table.DoubleArrayDataRow;
import com.solrevex.operator.IOObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Rows of a table seen through a set of attributes.
 */
public class ExampleSet implements IOObject, Iterable<Example> {

	private final List<DoubleArrayDataRow> rows;
	private final Attributes attributes;

	public ExampleSet(List<DoubleArrayDataRow> rows, List<Attribute> regular) {
		this.rows = rows;
		this.attributes = new Attributes(regular);
	}

	public int size() {
		return rows.size();
	}

	public Attributes getAttributes() {
		return attributes;
	}

	@Override
	public Iterator<Example> iterator() {
		List<Example> examples = new ArrayList<Example>(rows.size());
		for (DoubleArrayDataRow row : rows) {
			examples.add(new Example(row, attributes));
		}
		return examples.iterator();
	}
}
