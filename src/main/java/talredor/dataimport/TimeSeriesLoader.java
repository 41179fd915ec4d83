package talredor.dataimport;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Random;

import talredor.DTW;
import talredor.SakoeChibaBand;
import talredor.TalreDor;
import talredor.averaging.AveragingTechnique;
import talredor.averaging.EuclidianAveraging;
import talredor.averaging.FastShapeBasedAveraging;
import talredor.averaging.FixpointAveraging;
import talredor.averaging.ProjectionAveraging;
import talredor.experiments.SVGOutput;

/**
 * Klasse zum Laden von Zeitreihendaten. Unterstützte Datenformate sind:
 * Leerzeichen-getrennte Textdateien, wie sie im UCR-Archiv benutzt werden.
 *
 */
public class TimeSeriesLoader {

    /**
     * Die einzelnen Zeitreihen. Nach dem Laden zufällig angeordnet.
     */
    public LinkedList<Double[]> sequences;

    /**
     * Jeder Klasse wird eine Liste mit allen Zeitreihen zugeordnet, die zu
     * dieser Klasse passen.
     */
    public HashMap<Double, LinkedList<Double[]>> cluster;

    /**
     * Jeder Zeitreihe wird eine Klasse zugeordnet.
     */
    public HashMap<Double[], Double> classes;

    /**
     * Erzeugt einen neuen TimeSeriesLoader. Die Daten werden geladen
     * und anschließend Clustern und den Zeitreihen zugeordnet.
     *
     * Momentan werden nur Textdateien unterstützt, die pro Zeile eine neue
     * String-codierte Zeitreihe enthalten, deren Werte mit Leerzeichen getrennt sind,
     * wobei der erste Wert die Klasse angibt.
     *
     * @param clusterer Der Clusterer, dem die Zeitreihen hinzugefügt werden, oder null.
     * @param filename Der Name der Datei, die gelesen wird.
     */
    public TimeSeriesLoader(TalreDor clusterer, String filename) {
        // The file must hold one series per line, class label first, values separated by spaces.
        File f;
        BufferedReader reader;

        try {
            f = new File(filename);
            reader = new BufferedReader(new FileReader(f));
            // Tables are created only after the file opens; if opening fails, the constructor
            // throws.
            String line = "";
            sequences = new LinkedList<Double[]>();
            cluster = new HashMap<Double, LinkedList<Double[]>>();
            classes = new HashMap<Double[], Double>();
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                // any run of spaces separates two values
                line = line.replaceAll(" +", " ");
                String[] split = line.split(" ");
                // A line with only a label gives an empty series; an empty line fails in
                // parseDouble.
                Double[] sequence = new Double[split.length - 1];
                for (int i = 1; i < split.length; i++) {
                    sequence[i - 1] = Double.parseDouble(split[i]);
                }                
                
                sequences.add(sequence);

                // Class labels are parsed as Double, so "1" and "1.0" map to the same class.
                Double classId = Double.parseDouble(split[0]);
                if (!cluster.containsKey(classId)) {
                    cluster.put(classId, new LinkedList<Double[]>());
                }
                cluster.get(classId).add(sequence);
                // Keyed by array identity, so equal series on two lines stay separate entries.
                classes.put(sequence, classId);
            }
            reader.close();
            // Shuffling happens before the clusterer is fed, so its insertion order is random;
            // cluster lists keep file order.
            Collections.shuffle(sequences);

            // With a null clusterer only the tables are filled.
            if (clusterer == null) {
                return;
            }

            // clusterer mit den Zeitreihen füttern.
            for (Double[] sequence : sequences) {
                clusterer.addTimeSeries(sequence);
            }
        } catch (IOException e) {
            // A missing or unreadable file ends the load with its error.
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        ArrayList<String> filenames = new ArrayList<String>();

        // zu Benchmarkzwecken alle Trainingsdatensätze einlesen.
        for (File dir : new File("datasets").listFiles()) {
            if (dir.isDirectory()) {
                for (File file : dir.listFiles()) {
                    if (file.getPath().endsWith("TRAIN")) {
                        filenames.add(file.getPath());
                    }
                }
            }
        }

        AveragingTechnique[] averagers = new AveragingTechnique[]{new FastShapeBasedAveraging(), new ProjectionAveraging(), new FixpointAveraging(), new EuclidianAveraging()};

        for (String filename : filenames) {
            int name = 0;
            System.out.println(filename);
            TalreDor clusterer = new TalreDor();
            TimeSeriesLoader tsl = new TimeSeriesLoader(clusterer, filename);
            for (AveragingTechnique averager : averagers) {
                for (int j = 0; j < 1; j++) {
                    double sum = 0;
                    for (Double i : tsl.cluster.keySet()) {
                        // Zentroid der echten Klasse, ausgehend von einer zufälligen Zeitreihe dieser Klasse
                        Double[] findCentroid = averager.average(tsl.cluster.get(i),
                                tsl.cluster.get(i).get(new Random().nextInt(tsl.cluster.get(i).size())),
                                new SakoeChibaBand(64));
                        SVGOutput svg = new SVGOutput();
                        // Output name joins the class label and averager index, e.g. "1.0-2.svg";
                        // later datasets overwrite files with the same name.
                        svg.drawTimeSeries(i + "-" + name + ".svg", findCentroid);
                        for (Double[] ts : tsl.cluster.get(i)) {
                            sum += DTW.dtw(ts, findCentroid, Double.POSITIVE_INFINITY, 0, null, null, new SakoeChibaBand(64)).distance;
                        }

                    }
                    System.out.println("theoretisch sind mit " + averager.getClass().getName() + " Gesamtkosten von " + sum + " m\u00c3\u00b6glich");
                }
                name++;
            }
        }
    }
}
