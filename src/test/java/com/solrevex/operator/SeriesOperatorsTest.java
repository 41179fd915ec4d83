/*
 * Tests ZNormalize and ComputeCentroid on small hand-built series. The normalisation test checks
 * the output values, that the label feature carries over and that the input series keeps its
 * values. The centroid tests set parameters as name/value pairs and check how the averaging
 * technique and the Sakoe-Chiba band change the average.
 */
package com.solrevex.operator;

import static com.solrevex.operator.Host.collection;
import static com.solrevex.operator.Host.deliver;
import static com.solrevex.operator.Host.feature;
import static com.solrevex.operator.Host.output;
import static com.solrevex.operator.Host.series;
import static com.solrevex.operator.Host.values;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solrevex.operator.valueseries.ValueSeries;

import java.util.Arrays;

import org.junit.Test;

public class SeriesOperatorsTest {

	@Test
	public void zNormalizeGivesMeanZeroAndDeviationOne() throws OperatorException {
		// Sum 40 over 8 values gives mean 5; squared deviations 9, 1, 1, 1, 0, 0, 4, 16 sum to 32,
		// and sqrt(32 / 8) is 2.
		ValueSeries input = series(new double[]{2, 4, 4, 4, 5, 5, 7, 9}, "label", 1);
		ZNormalize normalize = new ZNormalize(new OperatorDescription("normalize"));
		deliver(normalize, "series-in", collection(input));
		normalize.doWork();

		ValueSeries normalized = Host.<IOObjectCollection<ValueSeries>>output(normalize, "series-out").getObjects().get(0);
		// mean 5, deviation 2
		assertArrayEquals(new double[]{-1.5, -.5, -.5, -.5, 0, 0, 1, 2}, values(normalized), 1e-9);
		assertEquals(1, feature(normalized, "label"), 0);
		// The input keeps its values, so normalisation writes new series.
		assertArrayEquals(new double[]{2, 4, 4, 4, 5, 5, 7, 9}, values(input), 0);
	}

	/**
	 * parameters alternate name and value.
	 */
	private static double[] centroid(IOObjectCollection<ValueSeries> input, String... parameters) throws OperatorException {
		ComputeCentroid compute = new ComputeCentroid(new OperatorDescription("centroid"));
		for (int i = 0; i < parameters.length; i += 2) {
			compute.setParameter(parameters[i], parameters[i + 1]);
		}
		deliver(compute, "series-in", input);
		compute.doWork();
		return values(Host.<ValueSeries>output(compute, "series-out"));
	}

	@Test
	public void averagingTechniqueParameterChoosesTheTechnique() throws OperatorException {
		// The lengths are 4, 6 and 6, and the mean length 16 / 3 ≈ 5.3 gives 5.
		IOObjectCollection<ValueSeries> input = collection(series(new double[]{0, 1, 2, 1}), series(new double[]{0, 1, 1, 2, 1, 0}), series(new double[]{1, 2, 1, 0, 0, 0}));
		// Projection, the default, keeps the length of the first series, which seeds the average
		assertEquals(4, centroid(input).length);
		// the first category, "Euclidian " with its trailing space, falls back to Euclidean
		// averaging, which interpolates to the mean length
		assertEquals(5, centroid(input, "averaging technique", "Euclidian ").length);
		// A medoid must equal one of the inputs point for point.
		double[] medoid = centroid(input, "averaging technique", "Medoids");
		boolean member = false;
		for (ValueSeries s : input.getObjects()) {
			member |= Arrays.equals(values(s), medoid);
		}
		assertTrue(member);
	}

	@Test
	public void bandLimitsTheWarping() throws OperatorException {
		// The peaks sit at positions 2 and 4.
		IOObjectCollection<ValueSeries> input = collection(series(new double[]{0, 0, 4, 0, 0, 0}), series(new double[]{0, 0, 0, 0, 4, 0}));
		// a band of width 0 only pairs equal positions, so the projection is the pointwise mean
		assertArrayEquals(new double[]{0, 0, 2, 0, 2, 0}, centroid(input, "Sakoe-Chiba-Band width", "0"), 1e-9);
		// With the band off, the test expects a result other than the pointwise mean.
		assertFalse(Arrays.equals(new double[]{0, 0, 2, 0, 2, 0}, centroid(input, "Sakoe-Chiba-Band", "false")));
	}
}
