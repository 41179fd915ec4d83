/*
 * Applies a TimeSeriesPredictionModel to a collection of value series. doWork takes the collection
 * from series-in and the model from the model port, then delivers whatever model.apply returns on
 * series-out. The constructor's metadata rule announces a collection of value series on series-out
 * so downstream ports see its type before execution.
 */
package com.solrevex.operator.dtw.classification;

import com.solrevex.operator.IOObjectCollection;
import com.solrevex.operator.Operator;
import com.solrevex.operator.OperatorDescription;
import com.solrevex.operator.UserError;
import com.solrevex.operator.ports.InputPort;
import com.solrevex.operator.ports.OutputPort;
import com.solrevex.operator.ports.metadata.CollectionMetaData;
import com.solrevex.operator.ports.metadata.MDTransformationRule;
import com.solrevex.operator.valueseries.ValueSeries;
import com.solrevex.operator.valueseries.ValueSeriesMetaData;

public class ApplyModel extends Operator {

	public ApplyModel(OperatorDescription description) {
		super(description);
		getTransformer().addRule(new MDTransformationRule() {
			public void transformMD() {
				timeSeriesOutput.deliverMD(new CollectionMetaData(new ValueSeriesMetaData()));
			}
		});
	}
	
	private InputPort timeSeriesInput = this.getInputPorts().createPort("series-in");

	private OutputPort timeSeriesOutput = getOutputPorts().createPort("series-out");

	private InputPort modelInput = this.getInputPorts().createPort("model");

	public void doWork() throws UserError {
		IOObjectCollection<ValueSeries> timeseries = timeSeriesInput.getData(IOObjectCollection.class);
		
		TimeSeriesPredictionModel model = modelInput.getData(TimeSeriesPredictionModel.class);
		
		// apply works on a copy of the collection, so the delivered collection is not the one read
		// from series-in.
		timeSeriesOutput.deliver(model.apply(timeseries));
	}
}
