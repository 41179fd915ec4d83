/*
 * Gives, for row x of an n-by-m DTW matrix, the half-open column window {start, end}.
 */
package talredor;

public interface GlobalConstraint {

	public int[] possibleYsForX(int x, int n, int m);
}
