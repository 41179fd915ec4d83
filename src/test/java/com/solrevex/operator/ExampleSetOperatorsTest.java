/*
 * Tests the converters between series collections and example sets. SaveTimeSeriesToExampleSet is
 * checked for column naming, padding and feature roles. LoadTimeSeriesFromExampleSet is checked
 * for cutting series at missing values, turning special columns into features and rejecting empty
 * input. SaveTimeSeriesFeaturesToExampleSet is checked for writing features as special or regular
 * columns. Two helpers list regular names and special roles, so both kinds of column can be
 * compared.
 */
package com.solrevex.operator;

import static com.solrevex.operator.Host.collection;
import static com.solrevex.operator.Host.deliver;
import static com.solrevex.operator.Host.exampleSet;
import static com.solrevex.operator.Host.feature;
import static com.solrevex.operator.Host.output;
import static com.solrevex.operator.Host.series;
import static com.solrevex.operator.Host.values;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solrevex.example.Attribute;
import com.solrevex.example.AttributeRole;
import com.solrevex.example.Example;
import com.solrevex.example.ExampleSet;
import com.solrevex.operator.valueseries.ValueSeries;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.junit.Test;

public class ExampleSetOperatorsTest {

	/**
	 * Iterating Attributes yields only the regular attributes, in column order.
	 */
	private static List<String> regularNames(ExampleSet set) {
		List<String> names = new ArrayList<String>();
		for (Attribute a : set.getAttributes()) {
			names.add(a.getName());
		}
		return names;
	}

	/**
	 * Each special attribute must be named after its role, which is asserted while the roles are
	 * collected.
	 */
	private static Set<String> specialRoles(ExampleSet set) {
		Set<String> roles = new HashSet<String>();
		Iterator<AttributeRole> it = set.getAttributes().specialAttributes();
		while (it.hasNext()) {
			AttributeRole role = it.next();
			assertEquals(role.getSpecialName(), role.getAttribute().getName());
			roles.add(role.getSpecialName());
		}
		return roles;
	}

	@Test
	public void saveSeriesPadsShorterRowsWithMissingValues() throws OperatorException {
		SaveTimeSeriesToExampleSet save = new SaveTimeSeriesToExampleSet(new OperatorDescription("save"));
		// Series of lengths 3 and 5; their features label and weight become special columns.
		deliver(save, "series", collection(series(new double[]{1, 2, 3}, "label", 0), series(new double[]{4, 5, 6, 7, 8}, "label", 1, "weight", 2)));
		save.doWork();

		ExampleSet set = output(save, "example set");
		// The columns follow the longest series: five points named t0 to t4.
		assertEquals(Arrays.asList("t0", "t1", "t2", "t3", "t4"), regularNames(set));
		assertEquals(new HashSet<String>(Arrays.asList("label", "weight")), specialRoles(set));
		Iterator<Example> rows = set.iterator();
		Example shorter = rows.next();
		assertEquals(3, shorter.getValue(set.getAttributes().get("t2")), 0);
		assertTrue(Double.isNaN(shorter.getValue(set.getAttributes().get("t3"))));
		assertTrue(Double.isNaN(shorter.getValue(set.getAttributes().get("t4"))));
		Example longer = rows.next();
		assertEquals(8, longer.getValue(set.getAttributes().get("t4")), 0);
		// The second series' label, 1, is read through the label role.
		assertEquals(1, longer.getValue(set.getAttributes().getLabel()), 0);
		assertEquals(2, longer.getValue(set.getAttributes().get("weight")), 0);
	}

	@Test
	public void loadSeriesEndsAtTheFirstMissingValue() throws OperatorException {
		LoadTimeSeriesFromExampleSet load = new LoadTimeSeriesFromExampleSet(new OperatorDescription("load"));
		// The second row has NaN at t1, so its series holds only 4 even though t2 holds 6.
		deliver(load, "example set", exampleSet(new String[]{"t0", "t1", "t2", "label"},
				new double[][]{{1, 2, 3, 0}, {4, Double.NaN, 6, 1}}, "label"));
		load.doWork();

		List<ValueSeries> loaded = Host.<IOObjectCollection<ValueSeries>>output(load, "series").getObjects();
		assertEquals(2, loaded.size());
		assertArrayEquals(new double[]{1, 2, 3}, values(loaded.get(0)), 0);
		assertEquals(0, feature(loaded.get(0), "label"), 0);
		assertArrayEquals(new double[]{4}, values(loaded.get(1)), 0);
		assertEquals(1, feature(loaded.get(1), "label"), 0);
		// Only the special label column becomes a feature; regular columns do not.
		assertEquals(1, loaded.get(1).getFeatures().size());
	}

	@Test
	public void loadRejectsAnEmptyExampleSet() {
		LoadTimeSeriesFromExampleSet load = new LoadTimeSeriesFromExampleSet(new OperatorDescription("load"));
		// The set has one column but no rows.
		deliver(load, "example set", exampleSet(new String[]{"t0"}, new double[0][]));
		try {
			load.doWork();
			fail();
		} catch (OperatorException e) {
			assertTrue(e instanceof UserError);
			assertTrue(e.getMessage().contains("142"));
		}
	}

	@Test
	public void saveFeaturesWritesOneRowPerSeriesAndOneColumnPerFeature() throws OperatorException {
		// The series differ in length and the second lacks size; only their features are written.
		IOObjectCollection<ValueSeries> centroids = collection(series(new double[]{1, 2}, "label", 0, "size", 3), series(new double[]{5}, "label", 1));
		// Both settings of special must give the same columns and values; only their role changes.
		for (boolean special : new boolean[]{true, false}) {
			SaveTimeSeriesFeaturesToExampleSet save = new SaveTimeSeriesFeaturesToExampleSet(new OperatorDescription("features"));
			save.setParameter("special", String.valueOf(special));
			deliver(save, "series", centroids);
			save.doWork();

			ExampleSet set = output(save, "example set");
			assertEquals(2, set.size());
			Set<String> columns = new HashSet<String>(regularNames(set));
			columns.addAll(specialRoles(set));
			assertEquals(new HashSet<String>(Arrays.asList("label", "size")), columns);
			// Attributes.size counts regular columns only: none when features are special, label
			// and size otherwise.
			assertEquals(special ? 0 : 2, set.getAttributes().size());
			Iterator<Example> rows = set.iterator();
			assertEquals(3, rows.next().getValue(set.getAttributes().get("size")), 0);
			Example second = rows.next();
			assertEquals(1, second.getValue(set.getAttributes().get("label")), 0);
			// a feature the series lacks is written as 0
			assertEquals(0, second.getValue(set.getAttributes().get("size")), 0);
		}
	}
}
