/*
 * Converts each example of an example set into one value series. Regular attributes are read in
 * attribute order, and each single-value real attribute adds one one-dimensional point. Every
 * special attribute, such as label or id, is instead attached to the series as a named feature.
 * The resulting collection goes to the series port, and metadata always declares a collection of
 * value series.
 */
package com.solrevex.operator;

import com.solrevex.example.Attribute;
import com.solrevex.example.AttributeRole;
import com.solrevex.example.Example;
import com.solrevex.example.ExampleSet;
import com.solrevex.operator.ports.InputPort;
import com.solrevex.operator.ports.OutputPort;
import com.solrevex.operator.ports.metadata.CollectionMetaData;
import com.solrevex.operator.ports.metadata.MDTransformationRule;
import com.solrevex.operator.valueseries.Feature;
import com.solrevex.operator.valueseries.ValueSeries;
import com.solrevex.operator.valueseries.ValueSeriesData;
import com.solrevex.operator.valueseries.ValueSeriesMetaData;
import com.solrevex.operator.valueseries.Vector;
import com.solrevex.tools.Ontology;

import java.util.ArrayList;
import java.util.Iterator;

public class LoadTimeSeriesFromExampleSet extends Operator{

	private InputPort exampleSetInput = getInputPorts().createPort("example set");
	private OutputPort seriesOutput = getOutputPorts().createPort("series");

	public LoadTimeSeriesFromExampleSet(OperatorDescription description) {
		super(description);

		getTransformer().addRule(new MDTransformationRule() {

			@Override
			public void transformMD() {
				seriesOutput.deliverMD(new CollectionMetaData(new ValueSeriesMetaData()));

			}
		});

	}

	@Override
	public void doWork() throws OperatorException {
		ExampleSet exampleSet = (ExampleSet) exampleSetInput.getData();

		// An empty example set is rejected with a user error before any work.
		if (exampleSet.size()< 1) {

			throw new UserError(this, 142, "1");
		}

		IOObjectCollection<ValueSeries> out = new IOObjectCollection<ValueSeries>();
		
		for(Example example : exampleSet)
		{
			ArrayList<Vector> seriesData = new ArrayList<Vector>();

			Iterator<Attribute> it = exampleSet.getAttributes().iterator();

			ArrayList<Feature> features = new ArrayList<Feature>();

			// the series ends at the first missing value
			while (it.hasNext()) {
				Attribute a = it.next();
				// Attributes that are not single-value or not real are skipped without ending the
				// series. Example: real values 1.0, 2.0, NaN, 4.0 give the series [1.0, 2.0].
				if (Ontology.ATTRIBUTE_BLOCK_TYPE.isA(a.getBlockType(), Ontology.SINGLE_VALUE)) {
					if (Ontology.ATTRIBUTE_VALUE_TYPE.isA(a.getValueType(), Ontology.REAL)) {
						if(Double.isNaN(example.getValue(a)))
						{
							log("Ende gefunden");
							break;
						}
						else
							seriesData.add(new Vector(example.getValue(a)));
						}

					
				}
			}
			
			// Special attributes are read separately and always become features, including missing
			// (NaN) values.
			Iterator<AttributeRole> ite = exampleSet.getAttributes().specialAttributes();
			while (ite.hasNext()) {
				AttributeRole a = ite.next();
				features.add(new Feature(a.getSpecialName(), example.getValue(a.getAttribute())));
			}
						
			// Each series is named after the example id, so ids keep series names distinct.
			ValueSeriesData series = new ValueSeriesData("series"+example.getId(),null, seriesData);
			ValueSeries s = new ValueSeries(series);
			s.addFeatures(features);
			out.add(s);
		}


		seriesOutput.deliver(out);
	}

	
}
