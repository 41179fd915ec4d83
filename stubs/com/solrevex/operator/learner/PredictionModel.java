// Stand-in for the SolreVex host (see README): not part of the plug-in.
package com.solrevex.operator.learner;

import com.solrevex.example.Attribute;
import com.solrevex.example.ExampleSet;
import com.solrevex.operator.OperatorException;
import com.solrevex.operator.ResultObjectAdapter;

/**
 * A model that predicts the label learnt from its training set.
 */
public abstract class PredictionModel extends ResultObjectAdapter {

	private static final long serialVersionUID = 1L;

	private final Attribute label;

	public PredictionModel(ExampleSet trainingSet) {
		this.label = trainingSet.getAttributes().getLabel();
	}

	public abstract ExampleSet performPrediction(ExampleSet exampleSet, Attribute predictedLabel) throws OperatorException;

	/**
	 * Adds a predicted label of the label's type to the set, in the role "prediction".
	 */
	public static Attribute createPredictedLabel(ExampleSet exampleSet, Attribute label) {
		Attribute predictedLabel = new Attribute("prediction(" + label.getName() + ")", label.getValueType());
		exampleSet.getAttributes().setSpecialAttribute(predictedLabel, "prediction");
		return predictedLabel;
	}

	public ExampleSet apply(ExampleSet exampleSet) throws OperatorException {
		return performPrediction(exampleSet, createPredictedLabel(exampleSet, label));
	}
}
