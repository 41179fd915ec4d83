/*
 * Base class for prediction models. apply copies the incoming collection, calls the subclass's
 * predict on each series of the copy with the feature name prediction, and returns the copy.
 * Results reach the caller only through what predict adds to those series.
 */
package com.solrevex.operator.dtw.classification;

import com.solrevex.operator.IOObjectCollection;
import com.solrevex.operator.ResultObject;
import com.solrevex.operator.ResultObjectAdapter;
import com.solrevex.operator.valueseries.ValueSeries;

public abstract class TimeSeriesPredictionModel extends ResultObjectAdapter implements ResultObject {


	private static final long serialVersionUID = 1L;

	protected abstract void predict(ValueSeries ts, String feature);
	
	
	public IOObjectCollection<ValueSeries> apply(IOObjectCollection<ValueSeries> timeSeries) {
		timeSeries = timeSeries.copy();
		for (ValueSeries s : timeSeries.getObjects()) {
			predict(s,"prediction");
		}
		return timeSeries;
	}

}
