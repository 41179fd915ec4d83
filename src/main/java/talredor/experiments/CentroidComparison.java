/*
 * Compares the averaging techniques as centroid builders on generated Cylinder-Bell-Funnel data,
 * in two setups that share one procedure. Each setup fills three clusters of 100 normalized
 * series. For every technique and cluster it then computes a centroid and sums the DTW distances
 * of all members to it under a Sakoe-Chiba band of 64. The sum and the DTW counter are gathered
 * over one or 100 starts and printed as min, average and max, and the best and worst centroids are
 * drawn as SVG. The first setup keeps the classes pure; the second mixes 20 foreign series into
 * each cluster.
 */
package talredor.experiments;

import java.util.ArrayList;

import talredor.DTW;
import talredor.GlobalConstraint;
import talredor.SakoeChibaBand;
import talredor.TalreDor;
import talredor.averaging.AveragingTechnique;
import talredor.averaging.EuclidianAveraging;
import talredor.averaging.FastShapeBasedAveraging;
import talredor.averaging.FixpointAveraging;
import talredor.averaging.ProjectionAveraging;
import talredor.averaging.ShapeBasedAveraging;
import talredor.dataimport.CylinderBellFunnel;

/**
 * Diese Klasse führt die Experimente des Vergleichs der Centroidberechnungsverfahren auf dem CBF-Datensatz durch.
 */
public class CentroidComparison {

	/**
	 * Runs the pure setup, then the mixed one; each draws fresh series from the shared static
	 * Random in CylinderBellFunnel.
	 */
	public static void main(String[] args) {
		idealSetup();
		exdealSetup();
	}

	private static void idealSetup() {
		ArrayList<Double[]> cluster1 = new ArrayList<Double[]>(100);
		ArrayList<Double[]> cluster2 = new ArrayList<Double[]>(100);
		ArrayList<Double[]> cluster3 = new ArrayList<Double[]>(100);
		// Despite the order of the variables, cluster1 holds cylinders, cluster2 bells and
		// cluster3 funnels. Each series has 128 * factor points, which is 512 with the default
		// factor 4, because add (which sets factor to 2) is not called here.
		for (int i = 0; i < 100; i++) {
			Double[] ts3 = CylinderBellFunnel.funnel();
			Double[] ts2 = CylinderBellFunnel.bell();
			Double[] ts1 = CylinderBellFunnel.cylinder();
			cluster1.add(TalreDor.normalize(ts1));
			cluster2.add(TalreDor.normalize(ts2));
			cluster3.add(TalreDor.normalize(ts3));
		}

		GlobalConstraint con = new SakoeChibaBand(64);

		int name = 0;

		for (AveragingTechnique averager : new AveragingTechnique[]{new EuclidianAveraging(), new ProjectionAveraging(), new FixpointAveraging(), new ShapeBasedAveraging(), new FastShapeBasedAveraging()}) {
			// j picks the cluster: 0 for cylinder, 1 for bell, 2 for funnel.
			for (int j = 0; j < 3; j++) {
				int n = 1;
				// Only these three techniques run 100 times, once from each cluster member as the
				// start series; the other two run once from the first member. n must not exceed
				// the cluster size of 100.
				if (averager instanceof ProjectionAveraging || averager instanceof FixpointAveraging || averager instanceof FastShapeBasedAveraging) {
					n = 100;
				}
				double totalSum = 0;
				double min = Double.POSITIVE_INFINITY;
				double max = 0;
				double dtwTotalSum = 0;
				double dtwMin = Double.POSITIVE_INFINITY;
				double dtwMax = 0;
				for (int i = 0; i < n; i++) {
					SVGOutput svg = new SVGOutput();

					// The counter is reset for each run so that it measures only this run.
					DTW.count = 0;
					Double[] ts = null;
					double sum = 0;

					if (j == 0) {
						ts = averager.average(cluster1, cluster1.get(i), con);
						for (Double[] series : cluster1) {
							sum += DTW.dtw(series, ts, Double.POSITIVE_INFINITY, 0.0, null, null, con).distance;
						}
					}
					if (j == 1) {
						ts = averager.average(cluster2, cluster2.get(i), con);
						for (Double[] series : cluster2) {
							sum += DTW.dtw(series, ts, Double.POSITIVE_INFINITY, 0.0, null, null, con).distance;
						}
					}
					if (j == 2) {
						ts = averager.average(cluster3, cluster3.get(i), con);
						for (Double[] series : cluster3) {
							sum += DTW.dtw(series, ts, Double.POSITIVE_INFINITY, 0.0, null, null, con).distance;
						}
					}

					totalSum += sum;
					// The evaluation loop above makes one DTW.dtw call per member, 100 in all, so
					// subtracting 100 leaves the calls made by the averaging, provided each call
					// adds one to the counter.
					DTW.count -= 100;
					dtwTotalSum += DTW.count;

					// A new minimum redraws the centroid under the same file name, so the file
					// ends up holding the best centroid; the -max file likewise keeps the worst.
					// On the first run with a positive sum, both files are written.
					if (sum < min) {
						min = sum;
						svg.drawTimeSeries(name + "-" + j + ".svg", ts);
					}
					if (DTW.count < dtwMin) {
						dtwMin = DTW.count;
					}

					if (sum > max) {
						max = sum;
						svg.drawTimeSeries(name + "-" + j + "-max.svg", ts);
					}
					if (DTW.count > dtwMax) {
						dtwMax = DTW.count;
					}
				}
				System.out.println(name + " " + averager.getClass().toString());
				System.out.println("Gesamtcluster bei idealer Wahl bez\u00c3\u00bcglich der echten Klassen: ");
				// The lines carry LaTeX spacing markup. With a single run, min, average and max
				// coincide, so only the total is printed.
				if (n > 1) {
					System.out.println("min:~" + Math.round(min) + " avg:~" + Math.round(totalSum / n) + " max:\\hfill " + Math.round(max));
					System.out.println("min:~" + Math.round(dtwMin) + " avg:~" + Math.round(dtwTotalSum / n) + " max:\\hfill " + Math.round(dtwMax));
				} else {
					System.out.println("\\hfill " + Math.round(totalSum));
					System.out.println("\\hfill " + Math.round(dtwTotalSum));
				}
			}
			name++;
		}
	}

	/**
	 * Follows the same procedure as idealSetup, but with mixed clusters and output file names
	 * prefixed with robust-.
	 */
	private static void exdealSetup() {
		ArrayList<Double[]> cluster1 = new ArrayList<Double[]>(100);
		ArrayList<Double[]> cluster2 = new ArrayList<Double[]>(100);
		ArrayList<Double[]> cluster3 = new ArrayList<Double[]>(100);

		for (int i = 0; i < 100; i++) {
			Double[] ts3 = CylinderBellFunnel.funnel();
			Double[] ts2 = CylinderBellFunnel.bell();
			Double[] ts1 = CylinderBellFunnel.cylinder();

			// Rows 0 to 79 go to their own cluster, while rows 80 to 89 and 90 to 99 are rotated
			// by one and two places. Each cluster therefore holds 80 of its own series plus 10 of
			// each other class; for example, cluster1 receives 80 cylinders, 10 bells and 10
			// funnels.
			if (i < 80) {
				cluster1.add(TalreDor.normalize(ts1));
				cluster2.add(TalreDor.normalize(ts2));
				cluster3.add(TalreDor.normalize(ts3));
			} else if (i < 90) {
				cluster1.add(TalreDor.normalize(ts2));
				cluster2.add(TalreDor.normalize(ts3));
				cluster3.add(TalreDor.normalize(ts1));
			} else {
				cluster1.add(TalreDor.normalize(ts3));
				cluster2.add(TalreDor.normalize(ts1));
				cluster3.add(TalreDor.normalize(ts2));
			}
		}

		GlobalConstraint con = new SakoeChibaBand(64);

		int name = 0;
		for (AveragingTechnique averager : new AveragingTechnique[]{new EuclidianAveraging(), new ProjectionAveraging(), new FixpointAveraging(), new ShapeBasedAveraging(), new FastShapeBasedAveraging()}) {
			for (int j = 0; j < 3; j++) {
				int n = 1;
				if (averager instanceof ProjectionAveraging || averager instanceof FixpointAveraging || averager instanceof FastShapeBasedAveraging) {
					n = 100;
				}
				double totalSum = 0;
				double min = Double.POSITIVE_INFINITY;
				double max = 0;
				double dtwTotalSum = 0;
				double dtwMin = Double.POSITIVE_INFINITY;
				double dtwMax = 0;
				for (int i = 0; i < n; i++) {
					SVGOutput svg = new SVGOutput();

					DTW.count = 0;
					Double[] ts = null;
					double sum = 0;

					if (j == 0) {
						ts = averager.average(cluster1, cluster1.get(i), con);
						for (Double[] series : cluster1) {
							sum += DTW.dtw(series, ts, Double.POSITIVE_INFINITY, 0.0, null, null, con).distance;
						}
					}
					if (j == 1) {
						ts = averager.average(cluster2, cluster2.get(i), con);
						for (Double[] series : cluster2) {
							sum += DTW.dtw(series, ts, Double.POSITIVE_INFINITY, 0.0, null, null, con).distance;
						}
					}
					if (j == 2) {
						ts = averager.average(cluster3, cluster3.get(i), con);
						for (Double[] series : cluster3) {
							sum += DTW.dtw(series, ts, Double.POSITIVE_INFINITY, 0.0, null, null, con).distance;
						}
					}

					totalSum += sum;
					DTW.count -= 100;
					dtwTotalSum += DTW.count;

					if (sum < min) {
						min = sum;
						svg.drawTimeSeries("robust-" + name + "-" + j + ".svg", ts);
					}
					if (DTW.count < dtwMin) {
						dtwMin = DTW.count;
					}

					if (sum > max) {
						max = sum;
						svg.drawTimeSeries("robust-" + name + "-" + j + "-max.svg", ts);
					}
					if (DTW.count > dtwMax) {
						dtwMax = DTW.count;
					}
				}
				System.out.println(name + " " + averager.getClass().toString());
				System.out.println("Gesamtcluster bei idealer Wahl bez\u00c3\u00bcglich der echten Klassen: ");
				if (n > 1) {
					System.out.println("min:~" + Math.round(min) + " avg:~" + Math.round(totalSum / n) + " max:\\hfill " + Math.round(max));
					System.out.println("min:~" + Math.round(dtwMin) + " avg:~" + Math.round(dtwTotalSum / n) + " max:\\hfill " + Math.round(dtwMax));
				} else {
					System.out.println("\\hfill " + Math.round(totalSum));
					System.out.println("\\hfill " + Math.round(dtwTotalSum));
				}
			}
			name++;
		}
	}
}
