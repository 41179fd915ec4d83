// Stand-in for the SolreVex host (see README): not part of the plug-in.
package com.solrevex.operator.valueseries;

import java.util.List;

/**
 * The named points of a series; point i lies at position i.
 */
public class ValueSeriesData {

	final String name;
	private final Vector[] vectors;

	/**
	 * @param positions the points' positions; the stand-in takes null only
	 */
	public ValueSeriesData(String name, double[] positions, Vector[] vectors) {
		this.name = name;
		this.vectors = vectors;
	}

	public ValueSeriesData(String name, double[] positions, List<Vector> vectors) {
		this(name, positions, vectors.toArray(new Vector[vectors.size()]));
	}

	public int length() {
		return vectors.length;
	}

	public Vector getVector(int i) {
		return vectors[i];
	}

	public Vector[] getVectors() {
		return vectors;
	}

	public int getNumberOfDimensions() {
		return vectors.length == 0 ? 0 : vectors[0].values.length;
	}
}
