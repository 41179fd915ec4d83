// Stand-in for the SolreVex host (see README): not part of the plug-in.
package com.solrevex.operator.ports;

import com.solrevex.operator.IOObject;
import com.solrevex.operator.ports.metadata.MetaData;

/**
 * Hands what is delivered to it on to the joined input port.
 */
public class OutputPort {

	private final String name;
	private InputPort target;
	private IOObject data;

	public OutputPort(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void connectTo(InputPort target) {
		this.target = target;
	}

	public void deliver(IOObject data) {
		this.data = data;
		if (target != null) {
			target.data = data;
		}
	}

	public void deliverMD(MetaData metaData) {
		if (target != null) {
			target.metaData = metaData;
		}
	}

	public IOObject getData() {
		return data;
	}
}
