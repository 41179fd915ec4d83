/*
 * Runs dynamic time warping on short series and checks the distance, the warping path, early
 * abandoning against a best-so-far bound, the envelope lower bounds and the nearest-series and
 * closest-pair queries. The expected numbers are sums of squared point differences: the 25 in the
 * abandoning test is 0 plus (5 - 0) squared.
 */
package talredor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class DTWTest {

	/**
	 * Each point of c is one above the same point of q, so any diagonal alignment costs 1 per
	 * cell.
	 */
	private final Double[] q = {0., 1., 2.};
	private final Double[] c = {1., 2., 3.};

	@Test
	public void distanceAndPathWithoutConstraint() {
		DTWInformation dtw = DTW.dtw(q, c, Double.POSITIVE_INFINITY, 0, null, null, new NoConstraint());
		// (0,0) costs 1, (1,0) 0, (2,1) 0, (2,2) 1
		assertEquals(2, dtw.distance, 1e-9);
		// Each pair holds a query index then a candidate index; (1,0) matches q's 1 with c's 1 at
		// no cost.
		assertArrayEquals(new int[][]{{0, 0}, {1, 0}, {2, 1}, {2, 2}}, dtw.warpingPath);
	}

	@Test
	public void bandOfWidthZeroKeepsTheDiagonal() {
		// A band of width zero admits only cells with equal indices, so each of the three diagonal
		// cells costs 1, giving 3.
		DTWInformation dtw = DTW.dtw(q, c, Double.POSITIVE_INFINITY, 0, null, null, new SakoeChibaBand(0));
		assertEquals(3, dtw.distance, 1e-9);
		assertArrayEquals(new int[][]{{0, 0}, {1, 1}, {2, 2}}, dtw.warpingPath);
	}

	@Test
	public void abandonsPastBestSoFar() {
		// The best so far, 0.5, lies below the true distance of 2, so the test expects only a
		// distance past the bound and no path.
		DTWInformation dtw = DTW.dtw(q, c, 0.5, 0, null, null, new NoConstraint());
		assertTrue(dtw.distance > 0.5);
		assertNull(dtw.warpingPath);
	}

	@Test
	public void abandoningWithALowerBoundKeepsACloserCandidate() {
		Double[] a = {0., 5.};
		Double[] b = {0., 0.};
		// The envelope is built around b and is then used to bound a against it.
		Double[][] envelope = DTW.upperAndLowerBoundSeries(b, a, new NoConstraint());
		double keogh = DTW.lb_keogh(a, envelope[0], envelope[1], Double.POSITIVE_INFINITY);
		// the distance 25 lies below the best so far, 30
		DTWInformation dtw = DTW.dtw(a, b, 30, keogh, envelope[0], envelope[1], new NoConstraint());
		assertEquals(25, dtw.distance, 1e-9);
	}

	@Test
	public void lowerBoundsStayBelowTheDistance() {
		// the first points, which DTW always aligns, differ most
		Double[] a = {0., 0., 0., 0., 0.};
		// With a all zero, DTW must match every point of b to some zero, so the distance is at
		// least the sum of the squares of b, 105.
		Double[] b = {10., 0., 1., 0., 2.};
		GlobalConstraint con = new SakoeChibaBand(1);
		double distance = DTW.dtw(a, b, Double.POSITIVE_INFINITY, 0, null, null, con).distance;
		Double[][] envelope = DTW.upperAndLowerBoundSeries(a, b, con);
		double keogh = DTW.lb_keogh(b, envelope[0], envelope[1], Double.POSITIVE_INFINITY);
		// The envelope of an all-zero series is zero, so the bound sums b's squares: 100 + 0 + 1 +
		// 0 + 4 = 105.
		assertEquals(105, keogh, 1e-9);
		// 100 is the square of the first points' difference of 10.
		assertEquals(100, DTW.lb_kim_FL(a, b), 1e-9);
		assertTrue(keogh <= distance);
	}

	@Test
	public void queryFindsNearestSeries() {
		List<Double[]> database = Arrays.asList(new Double[]{0., 0., 0.}, new Double[]{5., 5., 5.}, new Double[]{1., 1., 1.});
		// {1,1,1} costs 1, since only the last point differs by one; {0,0,0} costs 1 + 1 + 4 = 6.
		// The id is the list index 2.
		Query query = new Query(database, new Double[]{1., 1., 2.}, new SakoeChibaBand(1));
		assertEquals(2, query.id);
		assertSame(database.get(2), query.ts);
		assertEquals(1, query.dtw.distance, 1e-9);
	}

	@Test
	public void queryFindsClosestPair() {
		List<Double[]> database = Arrays.asList(new Double[]{0., 0., 0.}, new Double[]{5., 5., 5.}, new Double[]{4., 5., 5.});
		// Without a query series the whole list is searched for a pair: {5,5,5} and {4,5,5} differ
		// only by 1 in the first point, and q and ts keep their list order.
		Query pair = new Query(database, new NoConstraint());
		assertSame(database.get(1), pair.q);
		assertSame(database.get(2), pair.ts);
		assertEquals(1, pair.dtw.distance, 1e-9);
	}
}
