/*
 * Builds a one-nearest-neighbour classifier from a collection of training series. doWork turns
 * each single-dimension series into a Double array, collects the arrays in a list for querying,
 * and maps each array back to its series. It then picks either a Sakoe-Chiba band of the
 * configured width or no constraint. It delivers an anonymous TimeSeriesPredictionModel that
 * captures the list, the map and the constraint. Its predict queries the list with the new series
 * and copies the nearest neighbour's label feature onto it under the requested name.
 */
package com.solrevex.operator.dtw.classification;

import com.solrevex.operator.IOObjectCollection;
import com.solrevex.operator.Operator;
import com.solrevex.operator.OperatorDescription;
import com.solrevex.operator.UserError;
import com.solrevex.operator.ports.InputPort;
import com.solrevex.operator.ports.OutputPort;
import com.solrevex.operator.valueseries.Feature;
import com.solrevex.operator.valueseries.ValueSeries;
import com.solrevex.operator.valueseries.Vector;
import com.solrevex.parameter.ParameterType;
import com.solrevex.parameter.ParameterTypeBoolean;
import com.solrevex.parameter.ParameterTypeInt;
import com.solrevex.parameter.conditions.BooleanParameterCondition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import talredor.GlobalConstraint;
import talredor.NoConstraint;
import talredor.Query;
import talredor.SakoeChibaBand;

public class OneNearestNeighbor extends Operator {

	private InputPort timeSeriesInput = this.getInputPorts().createPort(
			"series-in");

	private OutputPort modelOutput = getOutputPorts().createPort("model");

	public OneNearestNeighbor(OperatorDescription description) {
		super(description);
	}

	public void doWork() throws UserError {
		IOObjectCollection<ValueSeries> timeseries = timeSeriesInput
				.getData(IOObjectCollection.class);
		// Arrays use identity for equals and hashCode, so lookups succeed only with the very array
		// instances stored here.
		HashMap<Double[], ValueSeries> adapter = new HashMap<Double[], ValueSeries>();

		final ArrayList<Double[]> database = new ArrayList<Double[]>();
		for (ValueSeries s : timeseries.getObjects()) {
			// Only the first component of each vector is read below, so series with more than one
			// dimension are rejected with error 1504.
			if (s.getSeriesData().getNumberOfDimensions() > 1) {
				throw new UserError(this, 1504,
						new Object[] { "Only Real Value Time Series supported" });
			}
			Vector[] v = s.getSeriesData().getVectors();
			Double[] conversion = new Double[v.length];
			for (int i = 0; i < v.length; i++) {
				conversion[i] = v[i].getRealValue(0);
			}
			adapter.put(conversion, s);
			database.add(conversion);
		}
		GlobalConstraint con;
		if (getParameterAsBoolean("Sakoe-Chiba-Band")) {
			con = new SakoeChibaBand(getParameterAsInt("Sakoe-Chiba-Band width"));
		} else {
			con = new NoConstraint();
		}
		this.modelOutput.deliver(new TimeSeriesPredictionModel() {

			private static final long serialVersionUID = 535014646939207898L;

			@Override
			protected void predict(ValueSeries ts, String feature) {
				Double[] conversion = new Double[ts.getSeriesData()
						.getVectors().length];
				for (int i = 0; i < conversion.length; i++) {
					conversion[i] = ts.getSeriesData().getVector(i)
							.getRealValue(0);
				}
				// the nearest series is looked up by array identity
				Query query = new Query(database, conversion, con);
				List<Feature> features = adapter.get(query.ts).getFeatures();
				Feature addFeature = null;
				// When the neighbour has several label features the last one wins; with none,
				// addFeature stays null and the series gets no prediction.
				for (Feature f : features) {
					if (f.getName().equals("label")) {
						addFeature = new Feature(feature, f.getValue());
					}
				}
				if (addFeature != null) {
					ts.addFeature(addFeature);
				}
			}
		});
	}

	@Override
	public List<ParameterType> getParameterTypes() {
		List<ParameterType> types = super.getParameterTypes();

		 types.add(new ParameterTypeBoolean("Sakoe-Chiba-Band",
				"Use a global constraint?", true));
		// The width, ranging from 0 upward with a default of 16, is offered only while the band
		// parameter is true.
		ParameterType width = new ParameterTypeInt(
				"Sakoe-Chiba-Band width",
				"the width of the global constraint. 10% of time series length is a commonly used value",
				0, Integer.MAX_VALUE, 16);
		width.registerDependencyCondition(new BooleanParameterCondition(this,
				"Sakoe-Chiba-Band", true, true));
		types.add(width);
		return types;
	}
}
