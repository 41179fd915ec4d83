/*
 * Averages a collection of time series into one series. Each element is turned into a Double[]
 * through the inherited converter. A global warping constraint is then built: a Sakoe-Chiba band
 * of the configured width, or no constraint. An averaging technique is picked from the category
 * parameter, and its result is converted back to a single series and delivered.
 */
package com.solrevex.operator;

import com.solrevex.operator.ports.InputPort;
import com.solrevex.operator.ports.OutputPort;
import com.solrevex.operator.valueseries.ValueSeries;
import com.solrevex.parameter.ParameterType;
import com.solrevex.parameter.ParameterTypeBoolean;
import com.solrevex.parameter.ParameterTypeCategory;
import com.solrevex.parameter.ParameterTypeInt;
import com.solrevex.parameter.UndefinedParameterError;
import com.solrevex.parameter.conditions.BooleanParameterCondition;

import java.util.ArrayList;
import java.util.List;

import talredor.GlobalConstraint;
import talredor.NoConstraint;
import talredor.SakoeChibaBand;
import talredor.averaging.AveragingTechnique;
import talredor.averaging.EuclidianAveraging;
import talredor.averaging.FastShapeBasedAveraging;
import talredor.averaging.FixpointAveraging;
import talredor.averaging.MedoidAveraging;
import talredor.averaging.ProjectionAveraging;
import talredor.averaging.ShapeBasedAveraging;

public class ComputeCentroid extends TimeSeriesOperator {

	public ComputeCentroid(OperatorDescription description) {
		super(description);
	}

	/**
	 * Expects a collection whose elements are value series.
	 */
	private InputPort timeSeriesInput = getInputPorts().createPort("series-in",IOObjectCollection.class);
	private OutputPort timeSeriesOutput = getOutputPorts().createPort("series-out");

	@Override
	public void doWork() throws UserError {
		// Elements that are not ValueSeries fail only later, inside the loop.
		IOObjectCollection<ValueSeries> timeseries = timeSeriesInput.getData(IOObjectCollection.class);


		ArrayList<Double[]> adapterDatabase = new ArrayList<Double[]>();

		for (ValueSeries v : timeseries.getObjects())
		{
			adapterDatabase.add(convert(v));
		} 
		
		GlobalConstraint con = null;
		
		if(this.getParameterAsBoolean("Sakoe-Chiba-Band"))
		{
			con = new SakoeChibaBand(getParameterAsInt("Sakoe-Chiba-Band width"));
		}
		else
		{
			con = new NoConstraint();
		}
		AveragingTechnique averager = getAveragingTechnique();
		// The first series is passed to the averager as the second argument, so the collection
		// must hold at least one element; an empty list makes get(0) throw
		// IndexOutOfBoundsException.
		timeSeriesOutput.deliver(convert(averager.average(adapterDatabase, adapterDatabase.get(0), con)));

	}

	/**
	 * Maps the category string to a technique, and any unmatched name falls back to Euclidian
	 * averaging. The first offered option carries a trailing space, so it matches no branch and
	 * reaches that fallback, which builds the same EuclidianAveraging.
	 */
	private AveragingTechnique getAveragingTechnique() throws UndefinedParameterError
	{
		String name = getParameterAsString("averaging technique");
		if(name.equals("Euclidian"))
		{
			return new EuclidianAveraging();
		}
		else if(name.equals("Projection"))
		{
			return new ProjectionAveraging();
		}
		else if(name.equals("Fixpoint"))
		{
			return new FixpointAveraging();
		}
		else if(name.equals("Shapebased"))
		{
			return new ShapeBasedAveraging();
		}
		else if(name.equals("Fast Shapebased"))
		{
			return new FastShapeBasedAveraging();
		}
		else if(name.equals("Medoids"))
		{
			return new MedoidAveraging();
		}
		return new EuclidianAveraging();
	}


	@Override
	public List<ParameterType> getParameterTypes() {
		List<ParameterType> types = super.getParameterTypes();
		
		// The default index 1 selects "Projection".
		types.add(new ParameterTypeCategory("averaging technique","the algorithm used to average a set of time series", new String[]{"Euclidian ","Projection","Fixpoint","Shapebased","Fast Shapebased","Medoids"}, 1));
		
		types.add(new ParameterTypeBoolean("Sakoe-Chiba-Band", "Use a global constraint?", true));
		
		// The width is limited to 0 through Integer.MAX_VALUE with a default of 16. The dependency
		// condition shows it only while the band flag is true.
		ParameterType width = new ParameterTypeInt("Sakoe-Chiba-Band width", "the width of the global constraint. 10% of time series length is a commonly used value", 0, Integer.MAX_VALUE, 16);
		width.registerDependencyCondition(new BooleanParameterCondition(this, "Sakoe-Chiba-Band", true, true));
		types.add(width);
				
		return types;
	}

}
