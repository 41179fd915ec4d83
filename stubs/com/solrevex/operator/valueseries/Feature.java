// Stand-in for the SolreVex host (see README): not part of the plug-in.
package com.solrevex.operator.valueseries;

/**
 * A named number attached to a series, such as its label or cluster.
 */
public class Feature {

	private final String name;
	private final double value;

	public Feature(String name, double value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public double getValue() {
		return value;
	}

	@Override
	public String toString() {
		return name + "=" + value;
	}
}
