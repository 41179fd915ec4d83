// Stand-in for the SolreVex host (see README): not part of the plug-in.
package com.solrevex.operator.clustering;

import com.solrevex.operator.ResultObjectAdapter;

public abstract class ClusterModel extends ResultObjectAdapter {

	private static final long serialVersionUID = 1L;

	public abstract int getNumberOfClusters();
}
