/*
 * Finds nearest neighbours under constrained DTW with a cascade of ever costlier tests: LB_Kim on
 * end points, LB_Keogh of the candidate against the query's envelope, LB_Keogh of the query
 * against the candidate's envelope, and finally early-abandoning DTW. Each test compares with the
 * best distance so far, so a candidate reaches full DTW only if no bound already rules it out.
 */
package talredor;

import java.util.List;

/**
Sucht zu der Zeitreihe q die ähnlichste Zeitreihe c aus der Datenbank aus.
nimmt ein Paar Zeitreihen, die nicht identisch sind
*/
public class Query {

	/**
	 * Index of the best match, or in the pair search the index of the pair's first member.
	 */
	public int id;
	public DTWInformation dtw;
	public Double[] ts;
	public Double[] q;

	public Query(List<Double[]> database, Double[] q, GlobalConstraint con) {
		this.q = q;
		DTWInformation bestSoFar = new DTWInformation(Double.POSITIVE_INFINITY, null);
		int bestCandidate = 0;
		Double[] u = new Double[0];
		Double[] l = new Double[0];
		for (int i = 0; i < database.size(); i++) {
			Double[] c = database.get(i);
			if (DTW.lb_kim_FL(c, q) < bestSoFar.distance) {
				// The envelope of q is recomputed only when the candidate length differs from the
				// cached envelope's length, so candidates of equal length reuse it.
				if (c.length != u.length) {
					Double[][] upperAndLowerBoundSeries = DTW.upperAndLowerBoundSeries(q, c, con);
					u = upperAndLowerBoundSeries[0];
					l = upperAndLowerBoundSeries[1];
				}
				double lb_keogh = DTW.lb_keogh(c, u, l, bestSoFar.distance);
				if (lb_keogh < bestSoFar.distance) {
					Double[][] upperAndLowerBoundSeries = DTW.upperAndLowerBoundSeries(c, q, con);
					double lb_keogh2 = DTW.lb_keogh(q, upperAndLowerBoundSeries[0], upperAndLowerBoundSeries[1], bestSoFar.distance);
					if (lb_keogh2 < bestSoFar.distance) {
						// Passing lb_keogh2 and the candidate's envelope lets dtw tighten its
						// abandoning test row by row.
						DTWInformation dtwInformation = DTW.dtw(q, c, bestSoFar.distance, lb_keogh2, upperAndLowerBoundSeries[0], upperAndLowerBoundSeries[1], con);
						if (dtwInformation.distance < bestSoFar.distance) {
							bestSoFar = dtwInformation;
							bestCandidate = i;
						}
					}
				}
			}
		}
		id = bestCandidate;
		dtw = bestSoFar;
		ts = database.get(id);
	}

	

	/**
	 * Searches all pairs i < j for the closest two series; q and ts hold that pair and stay null
	 * if none is found.
	 */
	public Query(List<Double[]> database, GlobalConstraint con) {
		DTWInformation bestSoFar = new DTWInformation(Double.POSITIVE_INFINITY, null);
		int bestCandidate = 0;
		for (int i = 0; i < database.size(); i++) {
			Double[] q = database.get(i);
			Double[] u = new Double[0];
			Double[] l = new Double[0];
			for (int j = i + 1; j < database.size(); j++) {
				Double[] c = database.get(j);
				if (DTW.lb_kim_FL(c, q) < bestSoFar.distance) {
					if (c.length != u.length) {
						Double[][] upperAndLowerBoundSeries = DTW.upperAndLowerBoundSeries(q, c, con);
						u = upperAndLowerBoundSeries[0];
						l = upperAndLowerBoundSeries[1];
					}
					double lb_keogh = DTW.lb_keogh(c, u, l, bestSoFar.distance);
					if (lb_keogh < bestSoFar.distance) {
						Double[][] upperAndLowerBoundSeries = DTW.upperAndLowerBoundSeries(c, q, con);
						double lb_keogh2 = DTW.lb_keogh(q, upperAndLowerBoundSeries[0], upperAndLowerBoundSeries[1], bestSoFar.distance);
						if (lb_keogh2 < bestSoFar.distance) {
							DTWInformation dtwInformation = DTW.dtw(q, c, bestSoFar.distance, lb_keogh2, upperAndLowerBoundSeries[0], upperAndLowerBoundSeries[1], con);
							if (dtwInformation.distance < bestSoFar.distance) {
								bestSoFar = dtwInformation;
								bestCandidate = i;
								this.q = q;
								ts = c;
							}
						}
					}
				}
			}
		}
		id = bestCandidate;
		dtw = bestSoFar;
	}
}
