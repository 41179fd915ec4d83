/*
 * Tests ClusterToPrediction on a hand-built clustered example set and CentroidClusterModel. The
 * data test delivers both inputs through Host and checks three things: the majority-label
 * predictions, the cluster model passed on unchanged, and the nearest-centroid classifier applied
 * to unseen points. The metadata test delivers only metadata. It then compares the errors at the
 * input port with the metadata that reaches a downstream port.
 */
package com.solrevex.operator;

import static com.solrevex.operator.Host.deliver;
import static com.solrevex.operator.Host.exampleSet;
import static com.solrevex.operator.Host.output;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solrevex.example.Attributes;
import com.solrevex.example.Example;
import com.solrevex.example.ExampleSet;
import com.solrevex.operator.clustering.CentroidClusterModel;
import com.solrevex.operator.learner.PredictionModel;
import com.solrevex.operator.ports.InputPort;
import com.solrevex.operator.ports.OutputPort;
import com.solrevex.operator.ports.metadata.ExampleSetMetaData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ClusterToPredictionTest {

	/**
	 * Two point columns, then label and cluster; which of them become special depends on the
	 * specials passed to exampleSet.
	 */
	private static final String[] COLUMNS = {"t0", "t1", "label", "cluster"};

	/**
	 * Collects the predicted-label value of each example in iteration order.
	 */
	private static double[] predictions(ExampleSet set) {
		double[] predictions = new double[set.size()];
		int i = 0;
		for (Example example : set) {
			predictions[i++] = example.getValue(set.getAttributes().getPredictedLabel());
		}
		return predictions;
	}

	@Test
	public void predictsTheMajorityLabelAndClassifiesByNearestCentroid() throws OperatorException {
		// cluster 0 near (0, 0) holds labels 1, 1, 2; cluster 1 near (10, 10) labels 2, 2
		ExampleSet clustered = exampleSet(COLUMNS, new double[][]{
				{0, 0, 1, 0}, {1, 0, 1, 0}, {0, 1, 2, 0}, {10, 10, 2, 1}, {9, 10, 2, 1}}, "label", "cluster");
		// A centroid's position in the list matches its cluster value: (0, 0) is cluster 0 and
		// (10, 10) cluster 1.
		CentroidClusterModel model = new CentroidClusterModel(Arrays.asList(new double[]{0, 0}, new double[]{10, 10}));
		ClusterToPrediction toPrediction = new ClusterToPrediction(new OperatorDescription("to_prediction"));
		deliver(toPrediction, "example set", clustered);
		deliver(toPrediction, "cluster model", model);
		// doWork is called without transformMetaData, since only data results are checked here.
		toPrediction.doWork();

		// Cluster 0 holds labels 1, 1, 2, so all three of its examples get 1; cluster 1 holds 2,
		// 2.
		assertArrayEquals(new double[]{1, 1, 1, 2, 2}, predictions(Host.<ExampleSet>output(toPrediction, "example set")), 0);
		assertEquals(model, output(toPrediction, "cluster model"));

		PredictionModel classifier = output(toPrediction, "classification model");
		// (8, 9) lies nearer (10, 10), cluster 1 with majority 2, and (1, 1) nearer (0, 0),
		// cluster 0 with majority 1.
		ExampleSet unseen = exampleSet(new String[]{"t0", "t1"}, new double[][]{{8, 9}, {1, 1}});
		classifier.apply(unseen);
		assertArrayEquals(new double[]{2, 1}, predictions(unseen), 0);
	}

	/** The errors at the input port, then the metadata handed on to the next operator. */
	private static List<String> metaData(String... specials) {
		// One row is enough, as only metadata is built from it.
		ExampleSet set = exampleSet(COLUMNS, new double[][]{{0, 0, 1, 0}}, specials);
		ClusterToPrediction toPrediction = new ClusterToPrediction(new OperatorDescription("to_prediction"));
		InputPort input = toPrediction.getInputPorts().getPortByName("example set");
		OutputPort source = new OutputPort("source");
		source.connectTo(input);
		// Only metadata is delivered and doWork never runs, so the results come from
		// transformMetaData alone.
		source.deliverMD(new ExampleSetMetaData(set));
		// A downstream input gives transformMetaData a connected output to pass metadata to.
		InputPort next = new LoadTimeSeriesFromExampleSet(new OperatorDescription("next")).getInputPorts().getPortByName("example set");
		toPrediction.getOutputPorts().getPortByName("example set").connectTo(next);
		toPrediction.transformMetaData();
		List<String> result = new ArrayList<String>();
		for (Object error : input.getErrors()) {
			result.add(error.toString());
		}
		result.add(String.valueOf(next.getMetaData()));
		return result;
	}

	@Test
	public void metaDataWithoutLabelIsAnErrorAtTheInput() {
		// With label and cluster both special there are no errors, and the passed-on metadata
		// mentions a prediction.
		List<String> labelled = metaData(Attributes.LABEL_NAME, Attributes.CLUSTER_NAME);
		assertEquals(1, labelled.size());
		assertTrue(labelled.get(0).contains("prediction"));

		List<String> unlabelled = metaData(Attributes.CLUSTER_NAME);
		// one error from the precondition, one from the rule
		assertEquals(3, unlabelled.size());
		for (String error : unlabelled.subList(0, 2)) {
			assertTrue(error.startsWith("ERROR"));
			assertTrue(error.contains(Attributes.LABEL_NAME));
		}
		// Without a label, the metadata passed on carries no prediction.
		assertFalse(unlabelled.get(2).contains("prediction"));
	}
}
