/*
 * Runs the cylinder-bell-funnel generator for five series and checks that each has 512 points and
 * one feature, a label of 0, 1 or 2.
 */
package com.solrevex.operator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solrevex.operator.valueseries.Feature;
import com.solrevex.operator.valueseries.ValueSeries;

import org.junit.Test;

public class CylinderBellFunnelTest {

	@Test
	public void generatesLabelledSeries() throws OperatorException {
		CylinderBellFunnel generator = new CylinderBellFunnel(new OperatorDescription("cbf"));
		// n sets how many series are generated.
		generator.setParameter("n", "5");
		generator.doWork();

		@SuppressWarnings("unchecked")
		IOObjectCollection<ValueSeries> out = (IOObjectCollection<ValueSeries>) generator.getOutputPorts().getPortByName("series-out").getData();
		assertEquals(5, out.getObjects().size());
		for (ValueSeries s : out.getObjects()) {
			assertEquals(512, s.getSeriesData().length());
			assertEquals(1, s.getFeatures().size());
			Feature label = s.getFeatures().get(0);
			assertEquals("label", label.getName());
			// Labels are compared exactly, so they must be whole class numbers.
			assertTrue(label.getValue() == 0 || label.getValue() == 1 || label.getValue() == 2);
		}
	}
}
