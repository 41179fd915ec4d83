/*
 * Tests the 1-NN series classifier together with ApplyModel. classify joins the learner's model
 * port to ApplyModel, delivers the training and query collections, and runs the learner before the
 * applier that needs its model. The tests check that queries get the label of the nearest training
 * series, that the training series get no prediction feature when the model is applied to them,
 * and that two-dimensional series are refused with a UserError.
 */
package com.solrevex.operator.dtw.classification;

import static com.solrevex.operator.Host.collection;
import static com.solrevex.operator.Host.deliver;
import static com.solrevex.operator.Host.feature;
import static com.solrevex.operator.Host.series;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solrevex.operator.Host;
import com.solrevex.operator.IOObjectCollection;
import com.solrevex.operator.OperatorDescription;
import com.solrevex.operator.OperatorException;
import com.solrevex.operator.UserError;
import com.solrevex.operator.valueseries.ValueSeries;
import com.solrevex.operator.valueseries.ValueSeriesData;
import com.solrevex.operator.valueseries.Vector;

import java.util.List;

import org.junit.Test;

public class OneNearestNeighborTest {

	private static List<ValueSeries> classify(IOObjectCollection<ValueSeries> training, IOObjectCollection<ValueSeries> queries) throws OperatorException {
		OneNearestNeighbor learner = new OneNearestNeighbor(new OperatorDescription("1nn"));
		ApplyModel apply = new ApplyModel(new OperatorDescription("apply"));
		deliver(learner, "series-in", training);
		learner.getOutputPorts().getPortByName("model").connectTo(apply.getInputPorts().getPortByName("model"));
		deliver(apply, "series-in", queries);
		learner.doWork();
		apply.doWork();
		return Host.<IOObjectCollection<ValueSeries>>output(apply, "series-out").getObjects();
	}

	@Test
	public void predictsTheLabelOfTheNearestTrainingSeries() throws OperatorException {
		IOObjectCollection<ValueSeries> training = collection(
				series(new double[]{0, 1, 2, 1, 0}, "label", 7),
				series(new double[]{5, 5, 0, 5, 5}, "label", 8));
		// The first query is the label-7 shape shifted one step later; the second is close to the
		// label-8 shape.
		List<ValueSeries> predicted = classify(training, collection(series(new double[]{0, 0, 1, 2, 1}), series(new double[]{5, 4, 1, 4, 5})));
		assertEquals(7, feature(predicted.get(0), "prediction"), 0);
		assertEquals(8, feature(predicted.get(1), "prediction"), 0);

		// applied to the training series themselves, the model labels copies
		List<ValueSeries> self = classify(training, training);
		// Only the second copy is checked, and it must get its own label 8.
		assertEquals(8, feature(self.get(1), "prediction"), 0);
		for (ValueSeries s : training.getObjects()) {
			// The training series gain no prediction feature and keep only their label.
			assertNull(feature(s, "prediction"));
			assertEquals(1, s.getFeatures().size());
		}
	}

	@Test
	public void rejectsMultidimensionalSeries() {
		// Each vector holds two values, so the series is two-dimensional.
		ValueSeries twoDimensions = new ValueSeries(new ValueSeriesData("2d", null, new Vector[]{new Vector(0, 1), new Vector(1, 2)}));
		try {
			classify(collection(twoDimensions), collection(series(new double[]{0, 1})));
			fail();
		} catch (OperatorException e) {
			assertTrue(e instanceof UserError);
			assertTrue(e.getMessage().contains("1504"));
		}
	}
}
