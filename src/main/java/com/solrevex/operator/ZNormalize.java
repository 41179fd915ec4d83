/*
 * Normalizes each value series of an input collection with TalreDor.normalize and delivers the
 * results as a new collection. doWork reads the collection from series-in and turns each series
 * into a Double array with the inherited convert. It normalizes that array, wraps every value in a
 * one-value Vector, and builds a series named normalized that also receives the source's features.
 * The metadata rule set in the constructor announces a collection of value series on series-out
 * before any data flows.
 */
package com.solrevex.operator;

import com.solrevex.operator.ports.InputPort;
import com.solrevex.operator.ports.OutputPort;
import com.solrevex.operator.ports.metadata.CollectionMetaData;
import com.solrevex.operator.ports.metadata.MDTransformationRule;
import com.solrevex.operator.valueseries.ValueSeries;
import com.solrevex.operator.valueseries.ValueSeriesData;
import com.solrevex.operator.valueseries.ValueSeriesMetaData;
import com.solrevex.operator.valueseries.Vector;

import talredor.TalreDor;

/**
 * Applies TalreDor.normalize to every series of the input collection and delivers new
 * series that keep the features of their source.
 */
public class ZNormalize extends TimeSeriesOperator {

    private InputPort timeSeriesInput = this.getInputPorts().createPort("series-in", IOObjectCollection.class);

    private OutputPort timeSeriesOutput = getOutputPorts().createPort("series-out");

    public ZNormalize(OperatorDescription description) {
        super(description);
        getTransformer().addRule(new MDTransformationRule() {
            public void transformMD() {
                timeSeriesOutput.deliverMD(new CollectionMetaData(new ValueSeriesMetaData()));
            }
        });
    }

    public void doWork() throws UserError {
        IOObjectCollection<ValueSeries> timeseries = timeSeriesInput.getData(IOObjectCollection.class);

        IOObjectCollection<ValueSeries> ret = new IOObjectCollection<ValueSeries>();
        for (ValueSeries v :timeseries.getObjects()) {
            Double[] values = convert(v);
            // The array is reassigned from normalize's result, so that result's length, not the
            // input's, sizes the vector array below.
            values = TalreDor.normalize(values);
            Vector[] vectors = new Vector[values.length];
            for (int i = 0; i < values.length;i++) {
                vectors[i] = new Vector(values[i]);
            }
            ValueSeries valueSeries = new ValueSeries(new ValueSeriesData(
                    "normalized",
                    null,
                    vectors
            ));
            valueSeries.addFeatures(v.getFeatures());
            ret.add(valueSeries);
        }
       this.timeSeriesOutput.deliver(ret);
    }
}
