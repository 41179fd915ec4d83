// Stand-in for the SolreVex host (see README): not part of the plug-in.
package com.solrevex.operator.ports.metadata;

import com.solrevex.operator.ProcessSetupError;
import com.solrevex.operator.ports.InputPort;

import java.util.Arrays;

/**
 * A problem found in the metadata at a port, named by a key with its arguments.
 */
public class SimpleMetaDataError {

	private final ProcessSetupError.Severity severity;
	private final InputPort port;
	private final String key;
	private final Object[] args;

	public SimpleMetaDataError(ProcessSetupError.Severity severity, InputPort port, String key, Object... args) {
		this.severity = severity;
		this.port = port;
		this.key = key;
		this.args = args;
	}

	@Override
	public String toString() {
		return severity + " at port " + port.getName() + ": " + key + " " + Arrays.toString(args);
	}
}
