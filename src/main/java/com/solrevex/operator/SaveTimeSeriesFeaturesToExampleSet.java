/*
 * Builds an example set of series features, one row per series. The union of feature names across
 * all series defines the columns, each a real attribute. Each row holds that series' value for
 * each name. With the "special" parameter, each feature column is also given a special role named
 * after the feature itself.
 */
package com.solrevex.operator;

import com.solrevex.example.Attribute;
import com.solrevex.example.ExampleSet;
import com.solrevex.example.table.AttributeFactory;
import com.solrevex.example.table.DoubleArrayDataRow;
import com.solrevex.example.table.MemoryExampleTable;
import com.solrevex.operator.ports.InputPort;
import com.solrevex.operator.ports.OutputPort;
import com.solrevex.operator.valueseries.Feature;
import com.solrevex.operator.valueseries.ValueSeries;
import com.solrevex.parameter.ParameterType;
import com.solrevex.parameter.ParameterTypeBoolean;
import com.solrevex.tools.Ontology;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class SaveTimeSeriesFeaturesToExampleSet extends Operator {

	private InputPort timeSeriesInput = getInputPorts().createPort("series", IOObjectCollection.class);

	private OutputPort exampleSetOutput = getOutputPorts().createPort("example set");

	public SaveTimeSeriesFeaturesToExampleSet(OperatorDescription description) {
		super(description);
	}

	@Override
	public void doWork() throws OperatorException {
		IOObjectCollection<ValueSeries> timeseries = timeSeriesInput.getData(IOObjectCollection.class);

		HashSet<String> features = new HashSet<String>();

		for (ValueSeries s : timeseries.getObjects())
		{
			for (Feature f: s.getFeatures())
			{
				features.add(f.getName());
			}
		}

		List<Attribute> attributes = new ArrayList<Attribute>();
		HashMap<String, Attribute> mapAttributes = new HashMap<String,Attribute>();

		// The HashSet order fixes the column order. The same unchanged set is iterated again
		// below, so index i always matches the i-th attribute.
		for(String a :features)
		{
			mapAttributes.put(a, AttributeFactory.createAttribute(a, Ontology.REAL));
			attributes.add(mapAttributes.get(a));
		}
		
		MemoryExampleTable table = new MemoryExampleTable(attributes);

		for (ValueSeries s : timeseries.getObjects())
		{

			// Java zero-fills new arrays, so a feature a series lacks is stored as 0.0.
			double[] dataPoints = new double[attributes.size()];

			int i = 0;
			for(String fname :features)
			{
				for (Feature f: s.getFeatures())
				{
					// If a series holds two features with the same name, the later one overwrites
					// the earlier.
					if(fname.equals(f.getName()))
					{
						dataPoints[i] = f.getValue();
					}
				}
				i++;
			}
			table.addDataRow(new DoubleArrayDataRow(dataPoints));
		}

		ExampleSet result = table.createExampleSet();

		// Special roles take each feature name as their role name.
		if(this.getParameterAsBoolean("special"))
		{
			for(String fname :features)
			{
				result.getAttributes().setSpecialAttribute(mapAttributes.get(fname), fname);

			}
		}
		this.exampleSetOutput.deliver(result);
	}
	
	
	@Override
	public List<ParameterType> getParameterTypes() {
	List<ParameterType> types = super.getParameterTypes();
		
		types.add(new ParameterTypeBoolean("special","save features as special attributes", true));
		
		return types;
	}

}
