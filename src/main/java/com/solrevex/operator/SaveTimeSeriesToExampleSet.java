/*
 * Flattens a collection of series into an example set with one row per series. The first columns,
 * t0 to t(length-1), hold the first component of each point, where length is the longest series.
 * After them come one real column per distinct feature name, and these feature columns are always
 * made special attributes named after the feature. Example: series of lengths 3 and 5 give columns
 * t0 through t4, and the shorter row gets NaN in t3 and t4.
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
import com.solrevex.operator.valueseries.Vector;
import com.solrevex.tools.Ontology;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class SaveTimeSeriesToExampleSet extends Operator {

	private InputPort timeSeriesInput = getInputPorts().createPort("series", IOObjectCollection.class);
	
	private OutputPort exampleSetOutput = getOutputPorts().createPort("example set");
	
	public SaveTimeSeriesToExampleSet(OperatorDescription description) {
		super(description);
	}

	@Override
	public void doWork() throws OperatorException {
		IOObjectCollection<ValueSeries> timeseries = timeSeriesInput.getData(IOObjectCollection.class);
		
		int length = 0;
		
		HashSet<String> features = new HashSet<String>();
		
		for (ValueSeries s : timeseries.getObjects())
		{
			// The loop both finds the widest series and collects the union of feature names.
			length = Math.max(length, s.getSeriesData().length());
			for (Feature f: s.getFeatures())
			{
				features.add(f.getName());
			}
		}
		
		List<Attribute> attributes = new ArrayList<Attribute>();
		HashMap<String, Attribute> mapAttributes = new HashMap<String,Attribute>();
		
		for(int d = 0; d < length; d++)
		{
			attributes.add(AttributeFactory.createAttribute("t"+d, Ontology.REAL));
		}
		
		for(String a :features)
		{
			mapAttributes.put(a, AttributeFactory.createAttribute(a, Ontology.REAL));
			attributes.add(mapAttributes.get(a));
		}
		
		MemoryExampleTable table = new MemoryExampleTable(attributes);

		for (ValueSeries s : timeseries.getObjects())
		{
			Vector[] vectors = s.getSeriesData().getVectors();
			double[] dataPoints = new double[attributes.size()];
			
			// shorter series are padded with missing values
			for(int i = 0; i < length; i++)
			{
				if(i < vectors.length){
					dataPoints[i] = vectors[i].getRealValue(0);
				}
				else
				{
					dataPoints[i] = Double.NaN;
				}
			}
			
			// Feature values start right after the time columns, in the same HashSet order used to
			// append their attributes; absent features stay 0.0 from the zero-filled array.
			int i = length;
			for(String fname :features)
			{
				for (Feature f: s.getFeatures())
				{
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
		
		// Unlike the features-only variant, roles are set here without a parameter.
		for(String fname :features)
		{
			result.getAttributes().setSpecialAttribute(mapAttributes.get(fname), fname);
		}

		this.exampleSetOutput.deliver(result);
	}

}
