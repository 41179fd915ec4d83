// Stand-in for the SolreVex host (see README): not part of the plug-in.
package com.solrevex.tools.math.similarity.divergences;

public class SquaredEuclideanDistance {

	public double calculateDistance(double[] a, double[] b) {
		double sum = 0;
		for (int i = 0; i < a.length; i++) {
			sum += (a[i] - b[i]) * (a[i] - b[i]);
		}
		return sum;
	}
}
