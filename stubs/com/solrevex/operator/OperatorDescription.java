// Stand-in for the SolreVex host (see README): not part of the plug-in.
package com.solrevex.operator;

/**
 * Names the kind of an operator.
 */
public class OperatorDescription {

	private final String key;

	public OperatorDescription(String key) {
		this.key = key;
	}

	@Override
	public String toString() {
		return key;
	}
}
