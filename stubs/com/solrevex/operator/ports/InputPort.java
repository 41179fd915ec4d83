// Stand-in for the SolreVex host (see README): not part of the plug-in.
package com.solrevex.operator.ports;

import com.solrevex.operator.IOObject;
import com.solrevex.operator.Operator;
import com.solrevex.operator.UserError;
import com.solrevex.operator.ports.metadata.ExampleSetPrecondition;
import com.solrevex.operator.ports.metadata.MetaData;
import com.solrevex.operator.ports.metadata.SimpleMetaDataError;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the data and metadata that the joined output port delivers.
 */
public class InputPort {

	private final Operator owner;
	private final String name;
	final List<ExampleSetPrecondition> preconditions = new ArrayList<ExampleSetPrecondition>();
	private final List<SimpleMetaDataError> errors = new ArrayList<SimpleMetaDataError>();
	IOObject data;
	MetaData metaData;

	InputPort(Operator owner, String name) {
		this.owner = owner;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public IOObject getData() throws UserError {
		if (data == null) {
			throw new UserError(owner, 0, "no input at port " + name);
		}
		return data;
	}

	@SuppressWarnings("unchecked")
	public <T extends IOObject> T getData(Class<T> expected) throws UserError {
		IOObject received = getData();
		if (!expected.isInstance(received)) {
			throw new UserError(owner, 0, "port " + name + " expects " + expected.getSimpleName() + " but got "
					+ received.getClass().getSimpleName());
		}
		return (T) received;
	}

	public MetaData getMetaData() {
		return metaData;
	}

	public void addPrecondition(ExampleSetPrecondition precondition) {
		preconditions.add(precondition);
	}

	public void addError(SimpleMetaDataError error) {
		errors.add(error);
	}

	public List<SimpleMetaDataError> getErrors() {
		return errors;
	}
}
