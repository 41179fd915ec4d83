/*
 * Lets operator tests run an operator without a process. deliver feeds an input port from a fresh
 * output port, output reads what doWork left on an output port, and the builders turn plain arrays
 * into series, collections and example sets. values and feature read a series back for assertions.
 */
package com.solrevex.operator;

import com.solrevex.example.Attribute;
import com.solrevex.example.ExampleSet;
import com.solrevex.example.table.AttributeFactory;
import com.solrevex.example.table.DoubleArrayDataRow;
import com.solrevex.example.table.MemoryExampleTable;
import com.solrevex.operator.ports.OutputPort;
import com.solrevex.operator.valueseries.Feature;
import com.solrevex.operator.valueseries.ValueSeries;
import com.solrevex.operator.valueseries.ValueSeriesData;
import com.solrevex.operator.valueseries.Vector;
import com.solrevex.tools.Ontology;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The host's part in the operator tests: delivering to input ports, reading output ports, and
 * building inputs.
 */
public class Host {

	public static void deliver(Operator operator, String port, IOObject data) {
		// A new source port per call, so the input needs no upstream operator.
		OutputPort source = new OutputPort("test");
		source.connectTo(operator.getInputPorts().getPortByName(port));
		source.deliver(data);
	}

	/**
	 * The cast is unchecked: T is inferred at the call site, so a wrong type shows up as a
	 * ClassCastException only where the result is used.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends IOObject> T output(Operator operator, String port) {
		return (T) operator.getOutputPorts().getPortByName(port).getData();
	}

	/** A series of the values with features given as name, value, name, value... */
	public static ValueSeries series(double[] values, Object... features) {
		// Each value becomes a one-dimensional Vector.
		Vector[] vectors = new Vector[values.length];
		for (int i = 0; i < values.length; i++) {
			vectors[i] = new Vector(values[i]);
		}
		ValueSeries s = new ValueSeries(new ValueSeriesData("test", null, vectors));
		// features alternate name and value and must come in pairs; any Number works as a value.
		// For example, series(v, "label", 1, "weight", 2.5) adds two features.
		for (int i = 0; i < features.length; i += 2) {
			s.addFeature(new Feature((String) features[i], ((Number) features[i + 1]).doubleValue()));
		}
		return s;
	}

	public static IOObjectCollection<ValueSeries> collection(ValueSeries... series) {
		IOObjectCollection<ValueSeries> collection = new IOObjectCollection<ValueSeries>();
		for (ValueSeries s : series) {
			collection.add(s);
		}
		return collection;
	}

	/**
	 * Reads the first dimension of each point.
	 */
	public static double[] values(ValueSeries s) {
		double[] values = new double[s.getSeriesData().length()];
		for (int i = 0; i < values.length; i++) {
			values[i] = s.getSeriesData().getVector(i).getRealValue(0);
		}
		return values;
	}

	public static Double feature(ValueSeries s, String name) {
		for (Feature f : s.getFeatures()) {
			if (f.getName().equals(name)) {
				return f.getValue();
			}
		}
		return null;
	}

	/** An example set of real columns; the columns named in specials take a role of their name. */
	public static ExampleSet exampleSet(String[] columns, double[][] rows, String... specials) {
		List<Attribute> attributes = new ArrayList<Attribute>();
		for (String name : columns) {
			attributes.add(AttributeFactory.createAttribute(name, Ontology.REAL));
		}
		MemoryExampleTable table = new MemoryExampleTable(attributes);
		for (double[] row : rows) {
			// Rows are cloned so the table does not share the caller's arrays.
			table.addDataRow(new DoubleArrayDataRow(row.clone()));
		}
		ExampleSet set = table.createExampleSet();
		for (Attribute a : attributes) {
			// Columns named in specials get a role equal to their own name; names that match no
			// column are ignored.
			if (Arrays.asList(specials).contains(a.getName())) {
				set.getAttributes().setSpecialAttribute(a, a.getName());
			}
		}
		return set;
	}
}
