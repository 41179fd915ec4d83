/*
 * Band of half-width r around the line from (0,0) to (n,m); e.g. n = m = 10, r = 2, x = 5 gives
 * columns [3, 8).
 */
package talredor;

public class SakoeChibaBand implements GlobalConstraint {

	protected int r;

	public SakoeChibaBand(int r) {
		this.r = r;
	}

	@Override
	public int[] possibleYsForX(int x, int n, int m) {
		return new int[]{Math.max(0, (int) ((m - r) * 1. / (n - r) * (x - r))),
			Math.min(m, (int) ((m - r) * 1. / (n - r) * x + r + 1))};
	}

}
