/*
 * Base for time-series operators, converting between value series and Double[]. Only the first
 * component of each point is kept, and the reverse direction wraps each number in a one-element
 * vector named "Timeseries".
 */
package com.solrevex.operator;

import com.solrevex.operator.valueseries.ValueSeries;
import com.solrevex.operator.valueseries.ValueSeriesData;
import com.solrevex.operator.valueseries.Vector;

public abstract class TimeSeriesOperator extends Operator {

	public TimeSeriesOperator(OperatorDescription description) {
		super(description);
	}
	
	protected Double[] convert(ValueSeries v)
	{
		Double[] ret = new Double[v.getSeriesData().length()];
		for (int i =0; i< ret.length ;i++)
		{
			ret[i] = v.getSeriesData().getVector(i).getRealValue(0);
		}
		return ret;
	}
	
	protected ValueSeries convert(Double[] d)
	{
		Vector[] ret = new Vector[d.length];
		for (int i =0; i< ret.length ;i++)
		{
			ret[i] = new Vector(d[i]);
		}
		
		return new ValueSeries(new ValueSeriesData("Timeseries",null,ret));
	}

}
