// Stand-in for the SolreVex host (see README): not part of the plug-in.
package com.solrevex.operator;

/**
 * A number an operator offers to the platform's log, read after the operator ran.
 */
public abstract class ValueDouble {

	final String key;

	public ValueDouble(String key, String description) {
		this.key = key;
	}

	public abstract double getDoubleValue();
}
