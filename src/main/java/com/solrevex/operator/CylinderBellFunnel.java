/*
 * Generates a synthetic labelled dataset of n series, each a cylinder, bell or funnel shape taken
 * from the talredor generator. For each series a class index is drawn from the global random
 * generator. The matching shape is converted to a value series and tagged with a "label" feature
 * holding that index. The metadata rule always announces a collection of value series, whatever
 * the parameters.
 */
package com.solrevex.operator;

import com.solrevex.operator.ports.OutputPort;
import com.solrevex.operator.ports.metadata.CollectionMetaData;
import com.solrevex.operator.ports.metadata.MDTransformationRule;
import com.solrevex.operator.valueseries.Feature;
import com.solrevex.operator.valueseries.ValueSeries;
import com.solrevex.operator.valueseries.ValueSeriesMetaData;
import com.solrevex.parameter.ParameterType;
import com.solrevex.parameter.ParameterTypeInt;
import com.solrevex.tools.RandomGenerator;

import java.util.List;

public class CylinderBellFunnel extends TimeSeriesOperator  {

	private OutputPort timeSeriesOutput = getOutputPorts().createPort("series-out");
	
	public CylinderBellFunnel(OperatorDescription description) {
		super(description);
		getTransformer().addRule(new MDTransformationRule() {

			@Override
			public void transformMD() {
				timeSeriesOutput.deliverMD(new CollectionMetaData(new ValueSeriesMetaData()));

			}
		});

	}

	@Override
	public void doWork() throws UserError {
		
		// With n = 0 the loop is skipped and an empty collection is delivered.
		int n = getParameterAsInt("n");
		IOObjectCollection<ValueSeries> out = new IOObjectCollection<ValueSeries>();
		
		
		for(int i =0; i < n; i++)
		{
			

			// Index values 0, 1 and 2 select cylinder, bell and funnel; the same number is stored
			// as the label feature.
			int a = RandomGenerator.getGlobalRandomGenerator().nextIntInRange(0, 3);
			ValueSeries s;

			switch (a)
			{
			case 0: 
				s = this.convert(talredor.dataimport.CylinderBellFunnel.cylinder());
				{
					s.addFeature(new Feature("label",a));
					out.add(s);
				}
				break;
					case 1:
						s = this.convert(talredor.dataimport.CylinderBellFunnel.bell());
						{
							s.addFeature(new Feature("label",a));
							out.add(s);
						}		
						break;
							case 2:
								s = this.convert(talredor.dataimport.CylinderBellFunnel.funnel());
								{
									s.addFeature(new Feature("label",a));
									out.add(s);
								}
								break;

			}

		}
		this.timeSeriesOutput.deliver(out);
	}


	@Override
	public List<ParameterType> getParameterTypes() {
		List<ParameterType> types = super.getParameterTypes();
		
		types.add(new ParameterTypeInt("n", "number of TimeSeries to be generated", 0, Integer.MAX_VALUE, 100));
		
		return types;
	}


}
