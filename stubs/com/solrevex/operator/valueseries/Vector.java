// Stand-in for the SolreVex host (see README): not part of the plug-in.
package com.solrevex.operator.valueseries;

/**
 * One point of a series, with a value per dimension.
 */
public class Vector {

	final double[] values;

	public Vector(double... values) {
		this.values = values;
	}

	public double getRealValue(int dimension) {
		return values[dimension];
	}
}
