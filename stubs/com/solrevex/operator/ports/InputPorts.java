// Stand-in for the SolreVex host (see README): not part of the plug-in.
package com.solrevex.operator.ports;

import com.solrevex.operator.IOObject;
import com.solrevex.operator.Operator;
import com.solrevex.operator.ports.metadata.ExampleSetPrecondition;

import java.util.ArrayList;
import java.util.List;

public class InputPorts {

	private final Operator owner;
	private final List<InputPort> ports = new ArrayList<InputPort>();

	public InputPorts(Operator owner) {
		this.owner = owner;
	}

	public InputPort createPort(String name) {
		InputPort port = new InputPort(owner, name);
		ports.add(port);
		return port;
	}

	/**
	 * The expected class is checked when the data is read.
	 */
	public InputPort createPort(String name, Class<? extends IOObject> expected) {
		return createPort(name);
	}

	public InputPort getPortByName(String name) {
		for (InputPort port : ports) {
			if (port.getName().equals(name)) {
				return port;
			}
		}
		return null;
	}

	/**
	 * Forgets the errors of the last check, then checks each port's preconditions again.
	 */
	public void checkPreconditions() {
		for (InputPort port : ports) {
			port.getErrors().clear();
			for (ExampleSetPrecondition precondition : port.preconditions) {
				precondition.check();
			}
		}
	}
}
