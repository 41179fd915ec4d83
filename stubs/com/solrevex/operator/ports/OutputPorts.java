// Stand-in for the SolreVex host (see README): not part of the plug-in.
package com.solrevex.operator.ports;

import java.util.ArrayList;
import java.util.List;

public class OutputPorts {

	private final List<OutputPort> ports = new ArrayList<OutputPort>();

	public OutputPort createPort(String name) {
		OutputPort port = new OutputPort(name);
		ports.add(port);
		return port;
	}

	public OutputPort getPortByName(String name) {
		for (OutputPort port : ports) {
			if (port.getName().equals(name)) {
				return port;
			}
		}
		return null;
	}
}
