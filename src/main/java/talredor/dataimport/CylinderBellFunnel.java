package talredor.dataimport;

import java.util.ArrayList;
import java.util.Random;

import talredor.DTW;
import talredor.GlobalConstraint;
import talredor.SakoeChibaBand;
import talredor.TalreDor;
import talredor.averaging.AveragingTechnique;
import talredor.averaging.FixpointAveraging;

/**
 * Algorithmen zum Erzeugen der drei möglichen Zeitreihen für den Cylinder-Bell-Funnel-Datensatz.
 */
public class CylinderBellFunnel {

	/**
	 * Instanz von Random, die alle Ausgaben bestimmt.
	 */
	public static Random r = new Random();

	/**
	 * Unterschied der Punktezahlen der "langen" und "kurzen" Zeitreihen.
	 * 4 fuer 512 Punkte und 2 fuer 256 Punkte.
	 */
	public static int factor = 4;

	/**
	 * Erzeugt eine neue CBF-Funnel-Zeitreihe.
	 * @return Array mit Zeitreihe
	 */
	public static Double[] funnel() {
		// Length is 128 * factor points, e.g. 512 for factor 4 and 256 for factor 2; factor is
		// read on every call, so changing it affects all later series.
		Double[] ret = new Double[128 * factor];
		// Start lies in [16 * factor, 32 * factor), e.g. [64, 128) for factor 4.
		int start = r.nextInt(16 * factor) + (16 * factor);
		// Width lies in [32 * factor, 96 * factor); end stays below 128 * factor (at most 127 +
		// 383 = 510 for factor 4), so the shape always fits in the array.
		int width = r.nextInt(64 * factor) + (32 * factor);
		int end = start + width;
		// One amplitude offset per series, so the shape height is 6 + delta with delta standard
		// normal.
		double delta = r.nextGaussian();
		for (int i = 0; i < 128 * factor; i++) {
			// Every point gets Gaussian noise with standard deviation 0.25, inside the shape too.
			ret[i] = r.nextGaussian() * 0.25;
			if (start <= i && i < end) {
				// Falling ramp: at i = start it adds the full 6 + delta, dropping to (6 + delta) /
				// width at end - 1.
				ret[i] += (6 + delta) * (end - i) / width;
			}
		}
		return ret;
	}

	/**
	 * Erzeugt eine neue CBF-Bell-Zeitreihe.
	 * @return Array mit Zeitreihe
	 */
	public static Double[] bell() {
		Double[] ret = new Double[128 * factor];
		int start = r.nextInt(16 * factor) + (16 * factor);
		int width = r.nextInt(64 * factor) + (32 * factor);
		int end = start + width;
		double delta = r.nextGaussian();
		for (int i = 0; i < 128 * factor; i++) {
			ret[i] = r.nextGaussian() * 0.25;
			if (start <= i && i < end) {
				// Rising ramp: adds 0 at i = start and just under 6 + delta at end - 1.
				ret[i] += (6 + delta) * (i - start) / width;
			}
		}
		return ret;
	}

	/**
	 * Erzeugt eine neue CBF-Cylinder-Zeitreihe.
	 * @return Array mit Zeitreihe
	 */
	public static Double[] cylinder() {
		Double[] ret = new Double[128 * factor];
		int start = r.nextInt(16 * factor) + (16 * factor);
		int width = r.nextInt(64 * factor) + (32 * factor);
		int end = start + width;
		double delta = r.nextGaussian();
		for (int i = 0; i < 128 * factor; i++) {
			ret[i] = r.nextGaussian() * 0.25;
			if (start <= i && i < end) {
				// Flat plateau of height 6 + delta over [start, end).
				ret[i] += (6 + delta);
			}
		}
		return ret;
	}

	/**
	 * Fügt dem übergebenen Clusterer je n normalisierte Funnel-, Bell- und Cylinder-Zeitreihen
	 * (mit factor = 2) hinzu und gibt die Gesamtkosten bei idealer Zuordnung zu den echten Klassen aus.
	 * @param clusterer Der Clusterer, dem die Zeitreihen hinzugefügt werden sollen.
	 * @param n Anzahl der Zeitreihen pro Klasse.
	 */
	@SuppressWarnings("unused")
	public static void add(TalreDor clusterer, int n) {
		// Sets the shared static factor to 2 (256 points) for every later call in this JVM, not
		// just this one.
		factor = 2;
		ArrayList<Double[]> cluster1 = new ArrayList<>(n);
		ArrayList<Double[]> cluster2 = new ArrayList<>(n);
		ArrayList<Double[]> cluster3 = new ArrayList<>(n);
		for (int i = 0; i < n; i++) {
			Double[] ts1 = CylinderBellFunnel.funnel();
			Double[] ts2 = CylinderBellFunnel.bell();
			Double[] ts3 = CylinderBellFunnel.cylinder();
			// The clusterer gets separate normalize calls, so cluster lists and clusterer are fed
			// from the same raw series.
			cluster1.add(TalreDor.normalize(ts1));
			cluster2.add(TalreDor.normalize(ts2));
			cluster3.add(TalreDor.normalize(ts3));

			clusterer.addTimeSeries(TalreDor.normalize(ts1));
			clusterer.addTimeSeries(TalreDor.normalize(ts2));
			clusterer.addTimeSeries(TalreDor.normalize(ts3));
		}

		// Band width 64 is fixed and does not scale with factor.
		GlobalConstraint con = new SakoeChibaBand(64);

		int name = 0;
		for (AveragingTechnique averager : new AveragingTechnique[]{new FixpointAveraging()}) {
			// Each class average starts from its first series; n must be at least 1 or get(0)
			// throws.
			Double[] ts1 = averager.average(cluster1, cluster1.get(0), con);
			Double[] ts2 = averager.average(cluster2, cluster2.get(0), con);
			Double[] ts3 = averager.average(cluster3, cluster3.get(0), con);
			// Sum of DTW distances of every series to the centroid of its true class, the
			// reference cost with perfect assignment.
			double sum = 0;
			for (Double[] ts : cluster1) {
				sum += DTW.dtw(ts, ts1, Double.POSITIVE_INFINITY, 0.0, null, null, con).distance;
			}
			for (Double[] ts : cluster2) {
				sum += DTW.dtw(ts, ts2, Double.POSITIVE_INFINITY, 0.0, null, null, con).distance;
			}
			for (Double[] ts : cluster3) {
				sum += DTW.dtw(ts, ts3, Double.POSITIVE_INFINITY, 0.0, null, null, con).distance;
			}

			System.out.println("Gesamtcluster bei idealer Wahl bez\u00ef\u00bf\u00bd\u00ef\u00bf\u00bdglich der echten Klassen: " + sum);
			name++;
		}
	}
}
