/*
 * Runs each averaging strategy on a tiny cluster: point-wise Euclidean means, including
 * interpolation of unequal lengths, projection and fixpoint averaging judged by summed DTW cost,
 * shape-based merging, the range of fast shape-based averages and the medoid choice. Where no
 * exact result is asserted, the summed DTW distance from the members to a center serves as the
 * measure.
 */
package talredor.averaging;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import talredor.DTW;
import talredor.GlobalConstraint;
import talredor.NoConstraint;
import talredor.SakoeChibaBand;

public class AveragingTest {

	private static final double EPS = 1e-9;
	private final GlobalConstraint con = new NoConstraint();

	/**
	 * Sums unbounded DTW distances from each member to the center; an average that fits the
	 * members better gives a lower sum.
	 */
	private static double cost(List<Double[]> cluster, Double[] center, GlobalConstraint con) {
		double sum = 0;
		for (Double[] ts : cluster) {
			sum += DTW.dtw(ts, center, Double.POSITIVE_INFINITY, 0, null, null, con).distance;
		}
		return sum;
	}

	@Test
	public void euclideanAveragesPointByPoint() {
		List<Double[]> cluster = Arrays.asList(new Double[]{0., 2.}, new Double[]{2., 4.});
		// {0,2} and {2,4} average point by point to {1,3}.
		assertArrayEquals(new Double[]{1., 3.}, new EuclidianAveraging().average(cluster, cluster.get(0), con));
	}

	@Test
	public void euclideanInterpolatesUnequalLengthsToTheMeanLength() {
		// Lengths 3 and 5 have mean length 4, so both series are resampled to 4 points before
		// averaging.
		List<Double[]> cluster = Arrays.asList(new Double[]{0., 1., 2.}, new Double[]{0., 2., 4., 6., 8.});
		Double[] average = new EuclidianAveraging().average(cluster, cluster.get(0), con);
		// {0, 2/3, 4/3, 2} and {0, 8/3, 16/3, 8} averaged
		assertEquals(4, average.length);
		double[] expected = {0, 5 / 3., 10 / 3., 5};
		for (int i = 0; i < 4; i++) {
			assertEquals(expected[i], average[i], EPS);
		}
	}

	@Test
	public void projectionKeepsTheOldCentersLength() {
		List<Double[]> cluster = Arrays.asList(new Double[]{0., 1., 2., 1.}, new Double[]{0., 0., 1., 2., 1., 0.});
		// The old center has 5 points while the members have 4 and 6, so the result's length must
		// come from the old center.
		Double[] oldCenter = {0., 1., 1., 2., 0.};
		Double[] average = new ProjectionAveraging().average(cluster, oldCenter, con);
		assertEquals(5, average.length);
		// The new center may not fit the members worse than the old one; equality is allowed.
		assertTrue(cost(cluster, average, con) <= cost(cluster, oldCenter, con));
	}

	@Test
	public void fixpointLowersTheCostOfItsStart() {
		List<Double[]> cluster = Arrays.asList(new Double[]{0., 1., 3., 1., 0.}, new Double[]{0., 0., 1., 3., 1.}, new Double[]{1., 3., 1., 0., 0.});
		GlobalConstraint band = new SakoeChibaBand(2);
		// An all-zero start lies far from every member, so any real step must lower the cost
		// strictly.
		Double[] start = {0., 0., 0., 0., 0.};
		Double[] average = new FixpointAveraging().average(cluster, start, band);
		assertEquals(5, average.length);
		assertTrue(cost(cluster, average, band) < cost(cluster, start, band));
	}

	@Test
	public void shapeBasedMergesIntoTheMiddle() {
		List<Double[]> cluster = Arrays.asList(new Double[]{0., 0., 0., 0., 0.}, new Double[]{2., 2., 2., 2., 2.});
		// the merged series is resampled to floor(last time) + 1 = 5 points, the inputs' length
		assertArrayEquals(new Double[]{1., 1., 1., 1., 1.}, new ShapeBasedAveraging().average(cluster, cluster.get(0), con));
	}

	@Test
	public void fastShapeBasedStaysWithinItsMembers() {
		List<Double[]> cluster = Arrays.asList(new Double[]{0., 0., 0., 0., 0.}, new Double[]{2., 2., 2., 2., 2.}, new Double[]{4., 4., 4., 4., 4.});
		// Averaging starts from the middle member; every point must fall strictly between the
		// outer members' values 0 and 4.
		Double[] average = new FastShapeBasedAveraging().average(cluster, cluster.get(1), con);
		assertEquals(5, average.length);
		for (Double d : average) {
			assertTrue(d > 0 && d < 4);
		}
	}

	@Test
	public void medoidIsTheMemberNearestToAllOthers() {
		List<Double[]> cluster = Arrays.asList(new Double[]{0., 0.}, new Double[]{1., 1.}, new Double[]{5., 5.});
		// Summed distances are 2 + 50 = 52 for {0,0}, 2 + 32 = 34 for {1,1} and 50 + 32 = 82 for
		// {5,5}, so {1,1} is chosen.
		assertArrayEquals(cluster.get(1), new MedoidAveraging().average(cluster, cluster.get(0), con));
	}
}
