/*
 * Result of one ParallelQueries task: summed distances, a cluster-change flag and the queries.
 */
package talredor;

class ParallelQueriesHelper {

    public double sum;
    public boolean movements;
    public Query[] queries;

    public ParallelQueriesHelper(double sum, boolean movements, Query[] queries) {
        this.sum = sum;
        this.movements = movements;
        this.queries = queries;
    }
}
