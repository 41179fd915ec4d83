// Stand-in for the SolreVex host (see README): not part of the plug-in.
package com.solrevex.operator;

import com.solrevex.operator.ports.InputPorts;
import com.solrevex.operator.ports.OutputPorts;
import com.solrevex.operator.ports.metadata.MDTransformer;
import com.solrevex.parameter.ParameterType;
import com.solrevex.parameter.UndefinedParameterError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

/**
 * A step of a process: the platform creates it, sets its parameters, joins its ports and calls
 * doWork().
 */
public abstract class Operator {

	private final OperatorDescription description;
	private final InputPorts inputPorts = new InputPorts(this);
	private final OutputPorts outputPorts = new OutputPorts();
	private final MDTransformer transformer = new MDTransformer();
	private final Map<String, String> parameters = new HashMap<String, String>();
	private final Map<String, ValueDouble> values = new HashMap<String, ValueDouble>();

	public Operator(OperatorDescription description) {
		this.description = description;
	}

	public InputPorts getInputPorts() {
		return inputPorts;
	}

	public OutputPorts getOutputPorts() {
		return outputPorts;
	}

	public MDTransformer getTransformer() {
		return transformer;
	}

	public List<ParameterType> getParameterTypes() {
		return new ArrayList<ParameterType>();
	}

	public void setParameter(String key, String value) {
		parameters.put(key, value);
	}

	/**
	 * The value set for key, or else the default of the parameter type named key.
	 */
	public String getParameterAsString(String key) throws UndefinedParameterError {
		if (parameters.containsKey(key)) {
			return parameters.get(key);
		}
		for (ParameterType type : getParameterTypes()) {
			if (type.getKey().equals(key)) {
				return type.getDefaultValue();
			}
		}
		throw new UndefinedParameterError(this, key);
	}

	public int getParameterAsInt(String key) throws UndefinedParameterError {
		return Integer.parseInt(getParameterAsString(key));
	}

	public boolean getParameterAsBoolean(String key) throws UndefinedParameterError {
		return Boolean.parseBoolean(getParameterAsString(key));
	}

	public void addValue(ValueDouble value) {
		values.put(value.key, value);
	}

	public double getValue(String key) {
		return values.get(key).getDoubleValue();
	}

	public void log(String message) {
		Logger.getLogger(getClass().getName()).fine(message);
	}

	public abstract void doWork() throws OperatorException;

	/**
	 * Checks the preconditions of the input ports, then hands metadata on by the transformer's
	 * rules.
	 */
	public void transformMetaData() {
		inputPorts.checkPreconditions();
		transformer.transformMetaData();
	}

	@Override
	public String toString() {
		return description.toString();
	}
}
