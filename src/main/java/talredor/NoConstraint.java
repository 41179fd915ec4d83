/*
 * Allows every column: the window for any row is [0, m).
 */
package talredor;

public class NoConstraint implements GlobalConstraint {

    public NoConstraint() {

    }

    @Override
    public int[] possibleYsForX(int x, int n, int m) {
        return new int[]{0, m};
    }

}
