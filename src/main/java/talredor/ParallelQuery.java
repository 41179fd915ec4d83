/*
 * Callable that runs one nearest-center Query for series ts, letting an executor search many
 * series in parallel.
 */
package talredor;

import java.util.List;
import java.util.concurrent.Callable;

class ParallelQuery implements Callable<Query> {

	private Double[] ts;
	private List<Double[]> centers;
	private GlobalConstraint con;

	public ParallelQuery(Double[] ts, List<Double[]> centers, GlobalConstraint con) {
		this.ts = ts;
		this.centers = centers;
		this.con = con;
	}

	@Override
	public Query call() throws Exception {
		return new Query(centers, ts, con);
	}

}
