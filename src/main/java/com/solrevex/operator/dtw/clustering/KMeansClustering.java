/*
 * Clusters a collection of time series with the TalreDor library's kMeans. doWork converts each
 * series to a Double array, keeps an identity map from array back to series, and runs kMeans with
 * the configured k, constraint, iteration limit, kmeans++ flag and averaging technique. It then
 * labels each input series with its cluster index and, optionally, its distances to every
 * centroid. It delivers the labelled input collection plus a collection of centroid series
 * carrying label and size features. The clusterer and the static DTW counter are read by the three
 * logged values after a run.
 */
package com.solrevex.operator.dtw.clustering;

import com.solrevex.operator.IOObjectCollection;
import com.solrevex.operator.OperatorDescription;
import com.solrevex.operator.TimeSeriesOperator;
import com.solrevex.operator.UserError;
import com.solrevex.operator.ValueDouble;
import com.solrevex.operator.ports.InputPort;
import com.solrevex.operator.ports.OutputPort;
import com.solrevex.operator.ports.metadata.CollectionMetaData;
import com.solrevex.operator.ports.metadata.MDTransformationRule;
import com.solrevex.operator.valueseries.Feature;
import com.solrevex.operator.valueseries.ValueSeries;
import com.solrevex.operator.valueseries.ValueSeriesMetaData;
import com.solrevex.parameter.ParameterType;
import com.solrevex.parameter.ParameterTypeBoolean;
import com.solrevex.parameter.ParameterTypeCategory;
import com.solrevex.parameter.ParameterTypeInt;
import com.solrevex.parameter.UndefinedParameterError;
import com.solrevex.parameter.conditions.BooleanParameterCondition;
import com.solrevex.tools.RandomGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import talredor.DTW;
import talredor.DegeneratedClusteringException;
import talredor.GlobalConstraint;
import talredor.NoConstraint;
import talredor.SakoeChibaBand;
import talredor.TalreDor;
import talredor.averaging.AveragingTechnique;
import talredor.averaging.EuclidianAveraging;
import talredor.averaging.FastShapeBasedAveraging;
import talredor.averaging.FixpointAveraging;
import talredor.averaging.MedoidAveraging;
import talredor.averaging.ProjectionAveraging;
import talredor.averaging.ShapeBasedAveraging;

public class KMeansClustering extends TimeSeriesOperator {

	private InputPort timeSeriesInput = this.getInputPorts().createPort(
			"series-in", IOObjectCollection.class);

	private OutputPort timeSeriesOutput = getOutputPorts().createPort(
			"series-out");

	private OutputPort centroidsOutput = getOutputPorts().createPort(
			"centroids-out");

	/**
	 * A new instance replaces this on every doWork call. The DTW-QueryRatio and costs values read
	 * it, so they reflect the most recent run, and the field is null before the first one.
	 */
	private TalreDor clusterer;

	/**
	 * The restarts of a clustering that degenerated; doWork gives up after MAX_RESTARTS in a row.
	 */
	private int restarts = 0;
	private static final int MAX_RESTARTS = 10;

	public KMeansClustering(OperatorDescription description) {
		super(description);
		getTransformer().addRule(new MDTransformationRule() {
			public void transformMD() {
				timeSeriesOutput.deliverMD(new CollectionMetaData(
						new ValueSeriesMetaData()));
				centroidsOutput.deliverMD(new CollectionMetaData(
						new ValueSeriesMetaData()));
			}
		});
		// DTW.count is a static field of the DTW class; doWork sets it to 0 before clustering, so
		// after a run this value holds whatever DTW accumulated since that reset.
		addValue(new ValueDouble("DTW-Count",
				"The number of the computed DTW distances.") {
			@Override
			public double getDoubleValue() {
				return DTW.count;
			}

		});
		addValue(new ValueDouble("DTW-QueryRatio",
				"The ratio of the computed DTW distances per Query.") {
			@Override
			public double getDoubleValue() {
				return clusterer.getDTWRatio();
			}

		});
		addValue(new ValueDouble("costs",
				"The total costs of the computed clustering.") {
			@Override
			public double getDoubleValue() {
				return clusterer.getCosts();
			}

		});
	}

	public void doWork() throws UserError {
		IOObjectCollection<ValueSeries> timeseries = timeSeriesInput
				.getData(IOObjectCollection.class);
		// Keyed by array identity: getClusters must hand back the same Double[] instances passed
		// to addTimeSeries for the lookups below to find their series.
		HashMap<Double[], ValueSeries> adapterMap = new HashMap<Double[], ValueSeries>();
		clusterer = new TalreDor();

		// Takes the generator configured by the random generator parameters that getParameterTypes
		// adds.
		clusterer.setRandom(RandomGenerator.getRandomGenerator(this));
		for (ValueSeries v : timeseries.getObjects()) {
			Double[] values = convert(v);
			adapterMap.put(values, v);
			clusterer.addTimeSeries(values);
		}

		try {
			DTW.count = 0;

			int k = getParameterAsInt("k");
			boolean plusplus = getParameterAsBoolean("kmeans++");
			int maxiterations = getParameterAsInt("max iterations");
			GlobalConstraint con = null;
			if (getParameterAsBoolean("Sakoe-Chiba-Band")) {
				con = new SakoeChibaBand(
						getParameterAsInt("Sakoe-Chiba-Band width"));
			} else {
				con = new NoConstraint();
			}

			clusterer.kMeans(k, con, maxiterations, plusplus,
					getAveragingTechnique(), null);
			ArrayList<ArrayList<Double[]>> clusters = clusterer.getClusters();
			ArrayList<Double[]> centers = clusterer.getCenters();
			
			IOObjectCollection<ValueSeries> centroids = new IOObjectCollection<ValueSeries>();
			// i is a double because it also becomes the label feature value; the cast back to int
			// indexes the matching cluster, so centroid 0 gets label 0.0 and the size of cluster
			// 0.
			double i = 0;
			for (Double[] d : centers) {
				ValueSeries centroid = convert(d);
				centroid.addFeature(new Feature("label", i));
				centroid.addFeature(new Feature("size",clusterer.getClusters().get((int)i).size()));
				centroids.add(centroid);
				i++;
			}

			// Each member array of cluster c puts the feature cluster=c on its original series.
			// Since these are the input objects, the delivered input collection carries the
			// assignments.
			for (int cluster = 0; cluster < k; cluster++) {
				for (Double[] ts : clusters.get(cluster)) {
					if (!adapterMap.containsKey(ts)) {
						System.err
								.println("richtig mieser mist ist hier am abgehen");
						System.out.println(ts);
						System.out.println(ts.hashCode());
						System.out.println(cluster);
					}
					adapterMap.get(ts).addFeature(
							new Feature("cluster", cluster));
					// With distances on, one feature per centroid is added, named d0, d1 and so
					// on. These distances always use NoConstraint, whatever band setting the
					// clustering used.
					if (getParameterAsBoolean("distances")) {
						for (int j = 0; j < centers.size(); j++) {
							Double[] d = centers.get(j);
							double distance = talredor.DTW.dtw(ts,
									d, Double.POSITIVE_INFINITY, 0, null, null,
									new NoConstraint()).distance;
							adapterMap.get(ts).addFeature(
									new Feature("d" + j, distance));
						}
					}
				}
			}
			timeSeriesOutput.deliver(timeseries);
			centroidsOutput.deliver(centroids);
			// Reset after success so a later run starts with a full allowance of restarts.
			restarts = 0;
		} catch (DegeneratedClusteringException e) {
			// start the whole clustering over, unless it degenerated MAX_RESTARTS times in a row
			if (++restarts > MAX_RESTARTS) {
				restarts = 0;
				throw new UserError(this, 1504,
						new Object[] { "Clustering degenerated: a cluster stays empty" });
			}
			// The retry recurses into doWork, which rereads the input and builds a fresh clusterer
			// and map. With MAX_RESTARTS at 10, restarts climbs from 1 to 10 across ten retries,
			// and the eleventh degenerate run throws.
			doWork();
		}
	}

	/**
	 * Maps the averaging technique category name to an instance. A name that matches none of the
	 * branches exactly, for example one carrying an extra space, falls through to
	 * EuclidianAveraging.
	 */
	private AveragingTechnique getAveragingTechnique()
			throws UndefinedParameterError {
		String name = getParameterAsString("averaging technique");
		if (name.equals("Euclidian")) {
			return new EuclidianAveraging();
		} else if (name.equals("Projection")) {
			return new ProjectionAveraging();
		} else if (name.equals("Fixpoint")) {
			return new FixpointAveraging();
		} else if (name.equals("Shapebased")) {
			return new ShapeBasedAveraging();
		} else if (name.equals("Fast Shapebased")) {
			return new FastShapeBasedAveraging();
		} else if (name.equals("Medoids")) {
			return new MedoidAveraging();
		} else {
			return new EuclidianAveraging();
		}
	}
	
	@Override
	public List<ParameterType> getParameterTypes() {
		List<ParameterType> types = super.getParameterTypes();
		types.add(new ParameterTypeInt("k",
				"the number of clusters k-means should compute", 0,
				Integer.MAX_VALUE, 3));
		types.add(new ParameterTypeBoolean("kmeans++",
				"use k-means++ initialization", true));
		types.add(new ParameterTypeBoolean("distances",
				"Save the distances to the calculated centroids", false));
		types.add(new ParameterTypeInt("max iterations",
				"maximum number of iterations", 0, Integer.MAX_VALUE, 20));

		// Default index 1 selects Projection from this list.
		types.add(new ParameterTypeCategory(
				"averaging technique",
				"the algorithm used to average a set of time series",
				new String[] { "Euclidian ", "Projection", "Fixpoint",
						"Shapebased", "Fast Shapebased", "Medoids" }, 1));

		types.add(new ParameterTypeBoolean("Sakoe-Chiba-Band",
				"Use a global constraint?", true));
		ParameterType width = new ParameterTypeInt(
				"Sakoe-Chiba-Band width",
				"the width of the global constraint. 10% of time series length is a commonly used value",
				0, Integer.MAX_VALUE, 16);
		width.registerDependencyCondition(new BooleanParameterCondition(this,
				"Sakoe-Chiba-Band", true, true));
		types.add(width);
		// Adds the parameters that RandomGenerator.getRandomGenerator reads in doWork.
		types.addAll(RandomGenerator.getRandomGeneratorParameters(this));
		return types;
	}
}
