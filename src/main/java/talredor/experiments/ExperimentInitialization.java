package talredor.experiments;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import talredor.DataLogger;
import talredor.DegeneratedClusteringException;
import talredor.SakoeChibaBand;
import talredor.TalreDor;
import talredor.averaging.FixpointAveraging;
import talredor.dataimport.CylinderBellFunnel;

/**
 * Diese Klasse führt das Initialisierungsexperiment auf dem CBF-Datensatz aus.
 */
public class ExperimentInitialization {

	/**
	 * Führt für beide Initialisierungsvarianten je 1000 k-Means-Läufe auf CBF-Daten durch
	 * und exportiert Endkosten und Iterationszahlen.
	 * @param args wird ignoriert.
	 * @throws IOException Tritt auf, wenn Schreiben nicht möglich ist.
	 */
	public static void main(String[] args) throws IOException {
		// Erzeuge einen neuen Clusterer und initialisiere ihn mit den Zeitreihen des CBF.
		TalreDor clusterer = new TalreDor();
		// 164 series per class, 492 in total, and this also sets CylinderBellFunnel.factor to 2.
		CylinderBellFunnel.add(clusterer, 164);

		@SuppressWarnings("unused")
		ArrayList<ArrayList<Double[]>> kMeans = null;
		// für die Ergebnisse des Experiments
		DataLogger logger = new DataLogger();
		// je 1000 Läufe mit und ohne die "plus"-Initialisierung
		for (boolean plus : new boolean[]{true, false}) {
			for (int i = 0; i < 1000; i++) {
				try {
					System.out.println(new Date().toString());
					logger.logNewRun();
					// Every run reuses the same clusterer and data; only the initialisation
					// differs, with k = 3, band 64 and at most 20 iterations.
					clusterer.kMeans(3, new SakoeChibaBand(64), 20, plus, new FixpointAveraging(), logger);
					System.out.println(clusterer.getCosts());
					kMeans = clusterer.getClusters();
					logger.logEndRun();
					// Run between runs to keep memory low across the 2000 runs.
					System.gc();
				} catch (DegeneratedClusteringException ex) {
					// entartetes Clustering, Lauf trotzdem abschließen
					logger.logEndRun();
				}
			}
		}
		logger.exportCosts("endkosten.dat");
		logger.exportIterations("iterations.dat");

		System.out.println("Fertig");
		// Exits explicitly so the JVM terminates even if threads are still running.
		System.exit(0);
	}
}
