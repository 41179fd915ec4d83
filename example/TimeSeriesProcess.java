/*
 * Runs a complete series pipeline by hand. It initialises the plug-in and takes its input from a
 * UCR file named by the first argument, or else generates 30 cylinder-bell-funnel series and
 * converts them to an example set. The series are z-normalised and clustered with DTW k-means (k
 * from the second argument, default 3). The clusters feed ClusterToPrediction, whose
 * classification model is scored against the labels, while the normalised series also train and
 * apply a 1-NN classifier and are averaged into one centroid. Ports are connected by join or fed
 * by deliver, and each run must follow the runs that fill its inputs; the recorded input ports are
 * checked for metadata errors at the end.
 */
import com.solrevex.PluginInitTemplate;
import com.solrevex.example.Attribute;
import com.solrevex.example.Attributes;
import com.solrevex.example.Example;
import com.solrevex.example.ExampleSet;
import com.solrevex.example.table.AttributeFactory;
import com.solrevex.example.table.DoubleArrayDataRow;
import com.solrevex.example.table.MemoryExampleTable;
import com.solrevex.operator.ClusterToPrediction;
import com.solrevex.operator.ComputeCentroid;
import com.solrevex.operator.CylinderBellFunnel;
import com.solrevex.operator.IOObject;
import com.solrevex.operator.IOObjectCollection;
import com.solrevex.operator.LoadTimeSeriesFromExampleSet;
import com.solrevex.operator.Operator;
import com.solrevex.operator.OperatorDescription;
import com.solrevex.operator.OperatorException;
import com.solrevex.operator.SaveTimeSeriesFeaturesToExampleSet;
import com.solrevex.operator.SaveTimeSeriesToExampleSet;
import com.solrevex.operator.ZNormalize;
import com.solrevex.operator.clustering.CentroidClusterModel;
import com.solrevex.operator.dtw.classification.ApplyModel;
import com.solrevex.operator.dtw.classification.OneNearestNeighbor;
import com.solrevex.operator.dtw.clustering.KMeansClustering;
import com.solrevex.operator.learner.PredictionModel;
import com.solrevex.operator.ports.InputPort;
import com.solrevex.operator.ports.OutputPort;
import com.solrevex.operator.ports.metadata.ExampleSetMetaData;
import com.solrevex.operator.ports.metadata.SimpleMetaDataError;
import com.solrevex.operator.valueseries.Feature;
import com.solrevex.operator.valueseries.ValueSeries;
import com.solrevex.tools.Ontology;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import talredor.dataimport.TimeSeriesLoader;

/**
 * Does the SolreVex platform's part for the plug-in: loads it, creates its operators, joins their
 * ports, runs them and prints what the platform's result view would show.
 *
 * java -cp target/classes TimeSeriesProcess [UCR file] [k]
 */
public class TimeSeriesProcess {

	/** The input ports joined so far, to report the metadata errors they collect. */
	private static final List<InputPort> joined = new ArrayList<InputPort>();

	public static void main(String[] args) throws OperatorException {
		PluginInitTemplate.initPlugin();
		// With no second argument k is 3; a non-numeric one makes parseInt throw
		// NumberFormatException before anything runs.
		int k = args.length > 1 ? Integer.parseInt(args[1]) : 3;

		ExampleSet input;
		if (args.length > 0) {
			input = readUCR(args[0]);
		} else {
			// Without a file the input is generated and then saved as an example set, so both
			// branches hand the same kind of input to the rest of main.
			CylinderBellFunnel generator = new CylinderBellFunnel(new OperatorDescription("cylinder_bell_funnel"));
			generator.setParameter("n", "30");
			SaveTimeSeriesToExampleSet toExampleSet = new SaveTimeSeriesToExampleSet(new OperatorDescription("save_series"));
			// The generator has to run before the saver, which reads the series the generator put
			// on series-out.
			join(generator, "series-out", toExampleSet, "series");
			run(generator);
			run(toExampleSet);
			input = (ExampleSet) output(toExampleSet, "example set");
		}
		System.out.println("Input: " + input.size() + " examples of " + input.getAttributes().size() + " points");

		LoadTimeSeriesFromExampleSet load = new LoadTimeSeriesFromExampleSet(new OperatorDescription("load_series"));
		ZNormalize normalize = new ZNormalize(new OperatorDescription("z_normalize"));
		KMeansClustering kMeans = new KMeansClustering(new OperatorDescription("kmeans"));
		kMeans.setParameter("k", String.valueOf(k));
		SaveTimeSeriesFeaturesToExampleSet centroidFeatures = new SaveTimeSeriesFeaturesToExampleSet(new OperatorDescription("save_features"));
		SaveTimeSeriesToExampleSet clusteredSet = new SaveTimeSeriesToExampleSet(new OperatorDescription("save_clustered"));
		ClusterToPrediction toPrediction = new ClusterToPrediction(new OperatorDescription("cluster_to_prediction"));
		OneNearestNeighbor oneNN = new OneNearestNeighbor(new OperatorDescription("1nn"));
		ApplyModel apply = new ApplyModel(new OperatorDescription("apply_model"));
		ComputeCentroid centroid = new ComputeCentroid(new OperatorDescription("compute_centroid"));
		// Only operator-to-operator links are joined here. The 1-NN learner, ApplyModel and
		// ComputeCentroid get the normalised series later through deliver, and ClusterToPrediction
		// gets a CentroidClusterModel built from the k-means centroids.
		join(load, "series", normalize, "series-in");
		join(normalize, "series-out", kMeans, "series-in");
		join(kMeans, "centroids-out", centroidFeatures, "series");
		join(kMeans, "series-out", clusteredSet, "series");
		join(clusteredSet, "example set", toPrediction, "example set");
		join(oneNN, "model", apply, "model");

		// No operator produces the input example set, so it enters through deliver.
		deliver(input, load, "example set");
		run(load);
		run(normalize);
		// The normalised series go on to more than one operator.
		IOObject normalized = output(normalize, "series-out");
		run(kMeans);
		System.out.println();
		System.out.println("k-means: DTW-Count " + kMeans.getValue("DTW-Count") + ", DTW-QueryRatio "
				+ kMeans.getValue("DTW-QueryRatio") + ", costs " + kMeans.getValue("costs"));

		run(centroidFeatures);
		ExampleSet centroidSet = (ExampleSet) output(centroidFeatures, "example set");
		// Label and size are looked up by name, which finds them whether the feature writer made
		// them regular or special columns.
		for (Example c : centroidSet) {
			System.out.println("centroid " + c.getValue(centroidSet.getAttributes().get("label")) + ": size "
					+ c.getValue(centroidSet.getAttributes().get("size")));
		}
		// A TreeMap keeps cluster ids sorted for printing. Each series adds one under its cluster
		// feature, so clusters 0, 1, 0 print as {0.0=2, 1.0=1}.
		Map<Double, Integer> clusterSizes = new TreeMap<Double, Integer>();
		for (ValueSeries s : series(output(kMeans, "series-out"))) {
			Double cluster = feature(s, "cluster");
			clusterSizes.put(cluster, clusterSizes.containsKey(cluster) ? clusterSizes.get(cluster) + 1 : 1);
		}
		System.out.println("series per cluster: " + clusterSizes);

		// The platform's own clustering hands on a model holding the centroids.
		List<double[]> centroids = new ArrayList<double[]>();
		for (ValueSeries s : series(output(kMeans, "centroids-out"))) {
			// Each centroid's points are copied into a plain array from the first dimension of
			// each vector, keeping the order in which k-means output the centroids.
			double[] coordinates = new double[s.getSeriesData().length()];
			for (int i = 0; i < coordinates.length; i++) {
				coordinates[i] = s.getSeriesData().getVector(i).getRealValue(0);
			}
			centroids.add(coordinates);
		}
		// The model reaches the cluster model input through deliver, as k-means hands on series
		// rather than a model.
		deliver(new CentroidClusterModel(centroids), toPrediction, "cluster model");
		// Turns the clustered series, which now carry their cluster feature, into the example set
		// that ClusterToPrediction reads.
		run(clusteredSet);
		// Once an example set is computed, the platform knows its metadata.
		clusteredSet.getOutputPorts().getPortByName("example set").deliverMD(new ExampleSetMetaData((ExampleSet) output(clusteredSet, "example set")));
		// run calls transformMetaData first, so ClusterToPrediction checks the metadata delivered
		// just above; the metadata test shows that a missing label is reported there.
		run(toPrediction);

		ExampleSet predicted = (ExampleSet) output(toPrediction, "example set");
		Attributes attributes = predicted.getAttributes();
		// All examples of a cluster carry the same predicted label, the cluster's majority, so
		// keeping the last value per cluster is enough.
		Map<Double, Double> majority = new TreeMap<Double, Double>();
		for (Example example : predicted) {
			majority.put(example.getValue(attributes.getCluster()), example.getValue(attributes.getPredictedLabel()));
		}
		PredictionModel classifier = (PredictionModel) output(toPrediction, "classification model");
		// Applying the classification model writes new predicted labels into the same example set,
		// which is why majority is filled before this call.
		classifier.apply(predicted);
		int matches = 0;
		for (Example example : predicted) {
			// Prediction and label are compared as doubles; a NaN on either side never counts as a
			// match.
			if (example.getValue(attributes.getPredictedLabel()) == example.getValue(attributes.getLabel())) {
				matches++;
			}
		}
		System.out.println();
		System.out.println("majority label per cluster: " + majority);
		System.out.println("classification model: " + matches + " of " + predicted.size() + " predictions match the label");

		// The same collection goes to the learner and to ApplyModel, so the 1-NN model is applied
		// to its own training series.
		deliver(normalized, oneNN, "series-in");
		deliver(normalized, apply, "series-in");
		// The learner must run before ApplyModel, which reads the model from the learner's model
		// port.
		run(oneNN);
		run(apply);
		matches = 0;
		List<ValueSeries> applied = series(output(apply, "series-out"));
		for (ValueSeries s : applied) {
			// equals compares the values of the boxed Doubles, where == would compare references.
			if (feature(s, "prediction").equals(feature(s, "label"))) {
				matches++;
			}
		}
		System.out.println("1-NN: " + matches + " of " + applied.size() + " predictions match the label");

		deliver(normalized, centroid, "series-in");
		run(centroid);
		ValueSeries average = (ValueSeries) output(centroid, "series-out");
		// Shows at most five leading values; a centroid of length 3 gives an array of three.
		Double[] first = new Double[Math.min(5, average.getSeriesData().length())];
		for (int i = 0; i < first.length; i++) {
			first[i] = average.getSeriesData().getVector(i).getRealValue(0);
		}
		System.out.println("centroid of all series: length " + average.getSeriesData().length() + ", first values " + Arrays.toString(first));

		System.out.println();
		// Counts the errors that transformMetaData left at every input port recorded by join and
		// deliver.
		int errors = 0;
		for (InputPort port : joined) {
			for (SimpleMetaDataError error : port.getErrors()) {
				System.out.println("metadata: " + error);
				errors++;
			}
		}
		System.out.println(errors + " metadata errors");
	}

	/**
	 * The series of a UCR file as an example set: columns t0..tN, shorter series padded with
	 * missing values, the class as the label.
	 */
	private static ExampleSet readUCR(String file) {
		// The longest series sets the table width: that many t columns plus one label column. For
		// series of lengths 3 and 5 there are columns t0..t4 and label.
		TimeSeriesLoader loader = new TimeSeriesLoader(null, file);
		int length = 0;
		for (Double[] s : loader.sequences) {
			length = Math.max(length, s.length);
		}
		List<Attribute> attributes = new ArrayList<Attribute>();
		for (int i = 0; i < length; i++) {
			attributes.add(AttributeFactory.createAttribute("t" + i, Ontology.REAL));
		}
		Attribute label = AttributeFactory.createAttribute(Attributes.LABEL_NAME, Ontology.REAL);
		attributes.add(label);
		MemoryExampleTable table = new MemoryExampleTable(attributes);
		for (Double[] s : loader.sequences) {
			double[] row = new double[length + 1];
			// NaN fills the unused tail, and LoadTimeSeriesFromExampleSet ends a series at its
			// first missing value, so padding never becomes points.
			Arrays.fill(row, Double.NaN);
			for (int i = 0; i < s.length; i++) {
				row[i] = s[i];
			}
			// classes gives each sequence array its class value, which goes in the last column.
			row[length] = loader.classes.get(s);
			table.addDataRow(new DoubleArrayDataRow(row));
		}
		ExampleSet exampleSet = table.createExampleSet();
		// Making the label special keeps it out of the regular t columns that are loaded back as
		// the series.
		exampleSet.getAttributes().setSpecialAttribute(label, Attributes.LABEL_NAME);
		return exampleSet;
	}

	/**
	 * Connects the named output to the named input and records the input port for the final
	 * metadata error report.
	 */
	private static void join(Operator from, String output, Operator to, String input) {
		InputPort port = to.getInputPorts().getPortByName(input);
		from.getOutputPorts().getPortByName(output).connectTo(port);
		joined.add(port);
	}

	/** Hands a result the process already holds to another operator's input. */
	private static void deliver(IOObject data, Operator to, String input) {
		// A new output port with no operator behind it acts as the source, so data can reach an
		// input that no operator feeds; that input is recorded just like joined ones.
		OutputPort source = new OutputPort("process");
		InputPort port = to.getInputPorts().getPortByName(input);
		source.connectTo(port);
		source.deliver(data);
		joined.add(port);
	}

	/**
	 * Metadata is propagated before the work is done, so each input port holds its metadata errors
	 * even when doWork succeeds.
	 */
	private static void run(Operator operator) throws OperatorException {
		operator.transformMetaData();
		operator.doWork();
	}

	private static IOObject output(Operator operator, String port) {
		return operator.getOutputPorts().getPortByName(port).getData();
	}

	/**
	 * The cast is unchecked, so the port's data must be a collection of ValueSeries; another
	 * collection type fails only where its elements are used.
	 */
	@SuppressWarnings("unchecked")
	private static List<ValueSeries> series(IOObject collection) {
		return ((IOObjectCollection<ValueSeries>) collection).getObjects();
	}

	/**
	 * Searches the features by name; the first match wins, and null means the series has no such
	 * feature.
	 */
	private static Double feature(ValueSeries s, String name) {
		for (Feature f : s.getFeatures()) {
			if (f.getName().equals(name)) {
				return f.getValue();
			}
		}
		return null;
	}
}
