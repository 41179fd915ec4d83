// Stand-in for the SolreVex host (see README): not part of the plug-in.
package com.solrevex.operator.ports.metadata;

import com.solrevex.operator.ProcessSetupError;
import com.solrevex.operator.ports.InputPort;

/**
 * Requires the example set at a port to hold the given special attributes.
 */
public class ExampleSetPrecondition {

	private final InputPort port;
	private final String[] specials;

	/**
	 * @param valueType a value type the attributes must have, -1 for any; unused by the stand-in
	 */
	public ExampleSetPrecondition(InputPort port, int valueType, String[] specials) {
		this.port = port;
		this.specials = specials;
	}

	public void check() {
		if (port.getMetaData() instanceof ExampleSetMetaData) {
			ExampleSetMetaData emd = (ExampleSetMetaData) port.getMetaData();
			for (String special : specials) {
				if (emd.hasSpecial(special) == ExampleSetMetaData.Presence.NO) {
					port.addError(new SimpleMetaDataError(ProcessSetupError.Severity.ERROR, port, "special_missing", special));
				}
			}
		}
	}
}
