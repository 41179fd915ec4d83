/*
 * Tests DTW k-means with k = 2 on two well-separated groups of short series. Cluster membership
 * must follow the group, each centroid must carry a label and a size, and the DTW-Count and costs
 * values must be positive. The distances parameter must add one distance feature per centroid.
 * Three identical series with kmeans++ off must end in a UserError.
 */
package com.solrevex.operator.dtw.clustering;

import static com.solrevex.operator.Host.deliver;
import static com.solrevex.operator.Host.feature;
import static com.solrevex.operator.Host.series;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.solrevex.operator.Host;
import com.solrevex.operator.IOObjectCollection;
import com.solrevex.operator.OperatorDescription;
import com.solrevex.operator.OperatorException;
import com.solrevex.operator.UserError;
import com.solrevex.operator.valueseries.ValueSeries;

import java.util.List;

import org.junit.Test;

public class KMeansClusteringTest {

	/** Four series near 0 with label 0, then four near 10 with label 1. */
	private static IOObjectCollection<ValueSeries> twoGroups() {
		IOObjectCollection<ValueSeries> input = new IOObjectCollection<ValueSeries>();
		for (int group = 0; group < 2; group++) {
			for (int i = 0; i < 4; i++) {
				double base = 10 * group;
				// Each series is base, base + 1, two points moved by i * 0.1, then base. For
				// example, group 1 with i = 2 gives 10, 11, 10.2, 10.8, 10.
				input.add(series(new double[]{base, base + 1, base + i * .1, base + 1 - i * .1, base}, "label", group));
			}
		}
		return input;
	}

	/**
	 * k is fixed at 2, and distances is passed through as the parameter's text.
	 */
	private static KMeansClustering run(IOObjectCollection<ValueSeries> input, String distances) throws OperatorException {
		KMeansClustering kMeans = new KMeansClustering(new OperatorDescription("kmeans"));
		kMeans.setParameter("k", "2");
		kMeans.setParameter("distances", distances);
		deliver(kMeans, "series-in", input);
		kMeans.doWork();
		return kMeans;
	}

	@Test
	public void clustersTwoGroupsAndLabelsTheCentroids() throws OperatorException {
		IOObjectCollection<ValueSeries> input = twoGroups();
		KMeansClustering kMeans = run(input, "false");

		IOObjectCollection<ValueSeries> clustered = Host.output(kMeans, "series-out");
		// The output is the input collection itself, so the cluster feature is written onto the
		// input series.
		assertSame(input, clustered);
		List<ValueSeries> series = clustered.getObjects();
		// Cluster ids are not tied to groups, so the first series' cluster is taken as the low
		// group's id.
		double lowCluster = feature(series.get(0), "cluster");
		for (ValueSeries s : series) {
			// the group decides the cluster
			assertEquals(feature(s, "label") == 0, feature(s, "cluster") == lowCluster);
			// With distances off, no d features are added.
			assertNull(feature(s, "d0"));
		}
		List<ValueSeries> centroids = Host.<IOObjectCollection<ValueSeries>>output(kMeans, "centroids-out").getObjects();
		assertEquals(2, centroids.size());
		// Centroid i carries label i and a size of 4, the count of its members.
		for (int i = 0; i < 2; i++) {
			assertEquals(i, feature(centroids.get(i), "label"), 0);
			assertEquals(4, feature(centroids.get(i), "size"), 0);
		}
		assertTrue(kMeans.getValue("DTW-Count") > 0);
		assertTrue(kMeans.getValue("costs") > 0);
	}

	@Test
	public void distancesAddOneFeaturePerCentroid() throws OperatorException {
		KMeansClustering kMeans = run(twoGroups(), "true");
		for (ValueSeries s : Host.<IOObjectCollection<ValueSeries>>output(kMeans, "series-out").getObjects()) {
			assertNotNull(feature(s, "d0"));
			assertNotNull(feature(s, "d1"));
			// One feature per centroid: d0 and d1 for k = 2, and no d2.
			assertNull(feature(s, "d2"));
			// the own cluster's centroid is the nearer one
			double own = feature(s, "d" + feature(s, "cluster").intValue());
			double other = feature(s, "d" + (1 - feature(s, "cluster").intValue()));
			assertTrue(own < other);
		}
	}

	@Test(expected = UserError.class)
	public void clusteringThatKeepsDegeneratingEndsInAnError() throws OperatorException {
		// three equal series leave a cluster empty on every restart
		IOObjectCollection<ValueSeries> input = new IOObjectCollection<ValueSeries>();
		for (int i = 0; i < 3; i++) {
			input.add(series(new double[]{0, 1, 2, 1, 0}));
		}
		KMeansClustering kMeans = new KMeansClustering(new OperatorDescription("kmeans"));
		kMeans.setParameter("k", "2");
		kMeans.setParameter("kmeans++", "false");
		deliver(kMeans, "series-in", input);
		// The test passes only if doWork throws UserError.
		kMeans.doWork();
	}
}
