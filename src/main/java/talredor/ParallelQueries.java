/*
 * Callable that assigns the database series with indices from start (inclusive) to end (exclusive)
 * to their nearest center, so several tasks can split one assignment pass. Each series gets a
 * Query against the centers; the task returns the summed distances, whether any series changed
 * cluster, and all its queries.
 */
package talredor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

class ParallelQueries implements Callable<ParallelQueriesHelper> {

    private List<Double[]> database;
    private List<Double[]> centers;
    private ArrayList<ArrayList<Double[]>> clusters;
    private ArrayList<ArrayList<Double[]>> newClusters;
    private GlobalConstraint con;
    private int start;
    private int end;

    public ParallelQueries(List<Double[]> database, ArrayList<ArrayList<Double[]>> oldClusters, ArrayList<ArrayList<Double[]>> newClusters, List<Double[]> centers, GlobalConstraint con, int start, int end) {
        this.clusters = oldClusters;
        this.newClusters = newClusters;
        this.database = database;
        this.centers = centers;
        this.con = con;
        this.start = start;
        this.end = end;
    }

    @Override
    public ParallelQueriesHelper call() {
        Query[] ret = new Query[end - start];
        boolean movements = false;
        double sum = 0;
        for (int i = start; i < end; i++) {
            ret[i - start] = new Query(centers, database.get(i), con);
            sum += ret[i - start].dtw.distance;
            // contains on a list of arrays compares references, so a movement means this exact
            // array was absent from the old cluster of the chosen center.
            if (!movements && !clusters.get(ret[i - start].id).contains(ret[i - start].q)) {
                movements = true;
            }
            // newClusters is shared by all tasks, so each add locks the target list.
            synchronized (newClusters.get(ret[i - start].id)) {
                newClusters.get(ret[i - start].id).add(ret[i - start].q);
            }
        }
        return new ParallelQueriesHelper(sum, movements, ret);
    }
}
