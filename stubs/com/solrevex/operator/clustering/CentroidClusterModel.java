// Stand-in for the SolreVex host (see README): not part of the plug-in.
package com.solrevex.operator.clustering;

import java.util.List;

/**
 * A clustering given by the coordinates of its centroids, cluster i around centroid i.
 */
public class CentroidClusterModel extends ClusterModel {

	private static final long serialVersionUID = 1L;

	private final List<double[]> centroids;

	public CentroidClusterModel(List<double[]> centroids) {
		this.centroids = centroids;
	}

	@Override
	public int getNumberOfClusters() {
		return centroids.size();
	}

	public double[] getCentroidCoordinates(int i) {
		return centroids.get(i);
	}
}
