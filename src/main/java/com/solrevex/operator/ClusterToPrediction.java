/*
 * Turns a clustering into a classifier by labelling each cluster with its most frequent true
 * label. For each cluster index it counts the labels of the member examples, writes the winning
 * label into the predicted-label attribute of those members, and stores the cluster centroid with
 * that label in a nearest-neighbour list. The labelled example set and the unchanged cluster model
 * are passed on. A prediction model is also delivered that shares that centroid list: it gives
 * each new example the label of its nearest centroid by squared Euclidean distance. At design time
 * the metadata rule adds prediction and confidence attributes only when a label is known to exist.
 */
package com.solrevex.operator;

import com.solrevex.example.Attribute;
import com.solrevex.example.Attributes;
import com.solrevex.example.Example;
import com.solrevex.example.ExampleSet;
import com.solrevex.operator.clustering.CentroidClusterModel;
import com.solrevex.operator.clustering.ClusterModel;
import com.solrevex.operator.learner.PredictionModel;
import com.solrevex.operator.ports.InputPort;
import com.solrevex.operator.ports.OutputPort;
import com.solrevex.operator.ports.metadata.AttributeMetaData;
import com.solrevex.operator.ports.metadata.ExampleSetMetaData;
import com.solrevex.operator.ports.metadata.ExampleSetPassThroughRule;
import com.solrevex.operator.ports.metadata.ExampleSetPrecondition;
import com.solrevex.operator.ports.metadata.MetaData;
import com.solrevex.operator.ports.metadata.SimpleMetaDataError;
import com.solrevex.tools.container.Tupel;
import com.solrevex.tools.math.container.LinearList;
import com.solrevex.tools.math.similarity.divergences.SquaredEuclideanDistance;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class ClusterToPrediction extends Operator {


	private final InputPort exampleSetInput = getInputPorts().createPort("example set");
	private final InputPort clusterModelInput = getInputPorts().createPort("cluster model", ClusterModel.class);

	private final OutputPort exampleSetOutput = getOutputPorts().createPort("example set");
	private final OutputPort clusterModelOutput = getOutputPorts().createPort("cluster model");
	private final OutputPort classificationModelOutput = getOutputPorts().createPort("classification model");



	public ClusterToPrediction(OperatorDescription description) {
		super(description);
		
		// The input must carry both the label and the cluster special attributes.
		exampleSetInput.addPrecondition(new ExampleSetPrecondition(exampleSetInput, -1, new String[] { Attributes.LABEL_NAME, Attributes.CLUSTER_NAME }) );

		getTransformer().addRule(new ExampleSetPassThroughRule(exampleSetInput, exampleSetOutput, null) {

			@Override
			public MetaData modifyMetaData(MetaData metaData) {
				if (metaData instanceof ExampleSetMetaData) {
					ExampleSetMetaData emd = (ExampleSetMetaData) metaData;

					// A missing label is reported as an error and an unknown one as a warning; in
					// both cases the metadata is passed on unchanged. Only a confirmed label adds
					// prediction metadata built from the label, plus confidence attributes.
					switch (emd.hasSpecial(Attributes.LABEL_NAME)) {
					case NO:
						exampleSetInput.addError(new SimpleMetaDataError(ProcessSetupError.Severity.ERROR, exampleSetInput, "special_missing", Attributes.LABEL_NAME));
						return emd;
					case UNKNOWN:
						exampleSetInput.addError(new SimpleMetaDataError(ProcessSetupError.Severity.WARNING, exampleSetInput, "special_unknown", Attributes.LABEL_NAME));
						return emd;
					case YES:
						AttributeMetaData predictionMD = AttributeMetaData.createPredictionMetaData(emd.getLabelMetaData());
						emd.addAttribute(predictionMD);
						AttributeMetaData.createConfidenceAttributeMetaData(emd); 
						return emd;
					default:
						return emd;
					}

				} else {
					return metaData;
				}
			}
		});

		getTransformer().addPassThroughRule(clusterModelInput, clusterModelOutput);
	}


	@Override
	public void doWork() throws OperatorException {
		ExampleSet exampleSet = exampleSetInput.getData(ExampleSet.class);
		ClusterModel model = clusterModelInput.getData(ClusterModel.class);
		
		// The predicted-label attribute is created from the true label, then fetched back so that
		// values can be written into it below.
		Attribute labelAttribute = exampleSet.getAttributes().getLabel();
		PredictionModel.createPredictedLabel(exampleSet, labelAttribute);
		Attribute predictedLabel = exampleSet.getAttributes().getPredictedLabel();
		
		System.out.println(exampleSet.getAttributes().toString());
		
		// The model must be a centroid model, because the centroid coordinates are read from it;
		// any other ClusterModel fails this cast.
		CentroidClusterModel cm = (CentroidClusterModel) model;
 
		// Holds one entry per cluster, keyed by centroid coordinates with the majority label as
		// value. The prediction model below captures it, so it outlives this call.
		LinearList<String> samples = new LinearList<String>(new SquaredEuclideanDistance());
		
		// An example counts as a member of cluster i when the numeric value of its cluster
		// attribute equals i.
		for(int i= 0; i < model.getNumberOfClusters(); i++ )
		{
			// majority label of the examples assigned to cluster i
			HashMap<String, Integer> labelOccurrence = new HashMap<String, Integer>();
			for(Example example : exampleSet)
			{
				String label = example.getValueAsString(labelAttribute);
				// Every label seen in the whole set gets an entry at zero, but only members of
				// cluster i increase it.
				if(!labelOccurrence.containsKey(label))
					labelOccurrence.put(label, 0);
				if(example.getValue(example.getAttributes().getCluster()) == i )
				{
					labelOccurrence.put(label, labelOccurrence.get(label) + 1);
				}
			}
			// The strict comparison keeps the first entry, in HashMap order, among tied counts. If
			// a cluster has no members, every count is 0 and the label stays the empty string.
			// Example: counts {a=3, b=5} give "b".
			int max = 0;
			String maxLabel = "";
			for(Map.Entry<String, Integer> e : labelOccurrence.entrySet())
			{
				if(e.getValue() > max)
				{
					maxLabel = e.getKey();
					max = e.getValue();
				}
			}
			System.out.println("centroids: "+cm.getCentroidCoordinates(i).length);
			samples.add(cm.getCentroidCoordinates(i), maxLabel);
			for(Example example : exampleSet)
			{
				example.getValueAsString(labelAttribute);
				if(example.getValue(example.getAttributes().getCluster()) == i )
				{
					example.setValue(predictedLabel, maxLabel);
				}
			}
		}
		
		exampleSetOutput.deliver(exampleSet);
		clusterModelOutput.deliver(model);
		
		// These names are read after the predicted label was added. The prediction model looks
		// each one up in its own input set and reads the values in this order, so they line up
		// with the centroid coordinates.
		final ArrayList<String> attributesNames = new ArrayList<String>(exampleSet.getAttributes().size());
		for (Attribute a : exampleSet.getAttributes()) {
			attributesNames.add(a.getName());
		}
		
		classificationModelOutput.deliver(new PredictionModel(exampleSet) {
			
			@Override
			public ExampleSet performPrediction(ExampleSet exampleSet, Attribute predictedLabel) throws OperatorException {
				// One buffer serves all examples and is overwritten for each example.
				double[] values= new double[attributesNames.size()];
				ArrayList<Attribute> attributes = new ArrayList<Attribute>(attributesNames.size());
				
				for(String attributeName: attributesNames){
					attributes.add(exampleSet.getAttributes().get(attributeName));
				}
				
				
				
				// assign the label of the nearest centroid
				for(Example example: exampleSet ){
					System.out.println(values.length);
					System.out.println(example.getAttributes().size());
					int i=0;
					for(Attribute attribute: attributes){
						values[i] = example.getValue(attribute);
						i++;
					}
					// Only the single nearest centroid is requested. Example: centroids (0,0)->"a"
					// and (3,4)->"b" with input (1,1) give squared distances 2 and 13, so "a" is
					// chosen.
					Collection<Tupel<Double, String>> nearestValueDistances = samples.getNearestValueDistances(1, values);
					double min = Double.POSITIVE_INFINITY;
					for(Tupel<Double, String> t: nearestValueDistances){
						
						if(t.getFirst() < min){
							min = t.getFirst();
							example.setValue(predictedLabel, t.getSecond());
						}
					}
					
				}
				
				// The input set is changed in place and returned.
				return exampleSet;
			}
		});
	}

}
