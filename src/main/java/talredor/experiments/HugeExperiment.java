/*
 * Runs k-means on every training file under the datasets folder with each of five averaging
 * techniques and logs the results of each run to files. For each file, a loader reads the series
 * straight into one clusterer. That clusterer then serves 50 runs per technique, with k set to the
 * number of true classes. Each run records costs, cluster sizes, iterations, failures and the DTW
 * call count, and with fewer than 10 clusters also the accuracy against the true classes.
 */
package talredor.experiments;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import talredor.DTW;
import talredor.DataLogger;
import talredor.DegeneratedClusteringException;
import talredor.SakoeChibaBand;
import talredor.TalreDor;
import talredor.averaging.AveragingTechnique;
import talredor.averaging.EuclidianAveraging;
import talredor.averaging.FastShapeBasedAveraging;
import talredor.averaging.FixpointAveraging;
import talredor.averaging.MedoidAveraging;
import talredor.averaging.ProjectionAveraging;
import talredor.dataimport.TimeSeriesLoader;

/**
 * Führt einen Test mit allen vorhandenen Zeitreihendaten durch.
 */
public class HugeExperiment {

	public static void main(String[] args) {
		ArrayList<ArrayList<Double[]>> kMeans = null;

		ArrayList<String> filenames = new ArrayList<String>();

		// zu Benchmarkzwecken alle Trainingsdatensaetze einlesen.
		for (File dir : new File("datasets").listFiles()) {
			if (dir.isDirectory()) {
				for (File file : dir.listFiles()) {
					// Only files whose path ends in TRAIN are used, taken from each direct
					// subfolder of datasets.
					if (file.getPath().endsWith("TRAIN")) {
						filenames.add(file.getPath());
					}
				}
			}
		}

		// die Liste zufällig anordnen
		Collections.shuffle(filenames);
		System.out.println(filenames.toString());
		AveragingTechnique[] averagingTechniques = new AveragingTechnique[]{new ProjectionAveraging(), new FixpointAveraging(), new FastShapeBasedAveraging(), new EuclidianAveraging(), new MedoidAveraging()};
		System.out.println();
		for (String name : filenames) {
			System.out.println(name);
			TalreDor clusterer = new TalreDor();
			// Der TimeSeriesLoader laedt die Daten aus der Datei mit dem Dateinamen "name" und
			// fuegt sie gleich dem Clusterer hinzu.
			// Mit timeSeriesLoader.classes kann jeder Zeitreihe ihre Klasse zugeordnet werden.
			TimeSeriesLoader timeSeriesLoader = new TimeSeriesLoader(clusterer, name);
			int averagerName = 0;

			for (AveragingTechnique averager : averagingTechniques) {
				System.out.println(averager.getClass().toString());
				DataLogger logger = new DataLogger();
				for (int i = 0; i < 50; i++) {
					DTW.count = 0;
					try {
						logger.logNewRun();
						// The band width is a tenth of the length of one arbitrary loaded series,
						// truncated: 128 points give 12. The call uses the plus initialization.
						clusterer.kMeans(timeSeriesLoader.cluster.keySet().size(), new SakoeChibaBand((int) (0.1 * timeSeriesLoader.classes.keySet().iterator().next().length)), 20, true, averager, logger);
						kMeans = clusterer.getClusters();

						// Accuracy is computed only with fewer than 10 clusters; other runs log
						// none.
						if (kMeans.size() < 10) {
							double accuracy = new PermutationValidator().validate(timeSeriesLoader, kMeans);
							System.out.println("Accuracy: " + accuracy);
							logger.logAccuracy(accuracy);
						} else {
							System.out.println("Accuracy geht nicht");
						}
						logger.logEndRun();
						System.gc();
					} catch (DegeneratedClusteringException ex) {
						// entartetes Clustering wird mit Accuracy 0 gewertet.
						logger.logEndRun();
						logger.logAccuracy(0.0);
					}
					// This is logged after the try and catch, so degenerate runs are counted too.
					logger.logDTWCount(DTW.count);
				}
				// Output file names join the dataset path and the technique's index in the array,
				// for example index 1 for FixpointAveraging.
				logger.exportCosts(name + averagerName + "costs.dat");
				logger.exportClusterSizes(name + averagerName + "endClusterSizes.dat");
				logger.exportIterations(name + averagerName + "iterations.dat");
				logger.exportFailures(name + averagerName +"failures.dat");
				// Accuracies exist only below 10 classes, as above.
				if (timeSeriesLoader.cluster.keySet().size() < 10) {
					logger.exportAccuracy(name + averagerName + "accuracies.dat");
				}
				logger.exportDTWCount(name + averagerName + "dtwcount.dat");
				averagerName++;
			}
		}
		System.out.println("Fertig");
		System.exit(0);
	}
}
