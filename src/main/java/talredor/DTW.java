/*
 * Computes squared-difference dynamic time warping distances inside a band set by a
 * GlobalConstraint, plus the lower bounds that let callers skip candidates before paying for the
 * full matrix. Each matrix row stores only its allowed columns, ranges keeps each row's window,
 * and getFromDTWMatrix maps full coordinates onto that storage. dtw fills rows top to bottom and
 * may abandon early; constructWarpingPath and averageWarpingPath walk the filled matrix back from
 * the last cell.
 */
package talredor;

import java.util.LinkedList;

public class DTW {

    /**
     * Completed dtw calls add 1; abandoned ones add i / q.length for the row i where they stopped.
     */
    public static double count = 0;

    /**
     * Shifts y by the row's window start; cells outside the window read as positive infinity, so
     * the recurrences never step through them.
     */
    public static double getFromDTWMatrix(double[][] dtw, int[][] ranges, int x, int y) {
        if (ranges[x][0] <= y && y < ranges[x][1]) {
            return dtw[x][y - ranges[x][0]];
        } else {
            return Double.POSITIVE_INFINITY;
        }
    }

    /**
     * Each cell is the squared difference plus the least of its up, left and diagonal neighbours.
     * u and l must be c's envelope indexed by q's positions, and lb_keogh must be q's LB_Keogh
     * against it. Example with no constraint, q = [1,2], c = [1,3]: row 0 is 0, 4; row 1 is 1,
     * then 1 + min(4, 1, 0) = 1, which is the distance.
     */
    public static DTWInformation dtw(Double[] q, Double[] c, double bestSoFar, double lb_keogh, Double[] u, Double[] l, GlobalConstraint constraint) {
        if (q == null) {
            System.err.println("hier gehts schief");
        }
        double[][] dtw = new double[q.length][];
        int[][] ranges = new int[q.length][];
        for (int i = 0; i < q.length; i++) {
            int[] range = constraint.possibleYsForX(i, q.length, c.length);
            ranges[i] = range;
            dtw[i] = new double[range[1] - range[0]];
            // Least cost in this row; every path to the last cell crosses this row and costs only
            // grow along it, so this bounds the result from below.
            double min = Double.POSITIVE_INFINITY;
            for (int j = range[0]; j < range[1]; j++) {
                int jj = j - range[0];
                if (i == 0 && j == 0) //Die ersten Elemente werden immer aufeinander ausgerichtet, ihre Kosten beginnen die DTW-Distanz
                {
                    dtw[i][jj] = (q[0] - c[0]) * (q[0] - c[0]);
                    min = dtw[i][jj];
                } else if (i == 0 && j != 0) {//Ist der Index i noch null, so müssen die Kosten auf die dtw-Distanz des vorherigen Punktes addiert werden
                    dtw[i][jj] = getFromDTWMatrix(dtw, ranges, i, j-1) + (q[0] - c[j]) * (q[0] - c[j]);
                    if (dtw[i][jj] < min) {
                        min = dtw[i][jj];
                    }
                } else if (i != 0 && j == 0) {//Da die DTW-Distanz-Matrix immer von oben links nach nach unten rechts gefüllt wird, wird oben links, bzw. derzeitger Index (i,j), die Kosten- und damit die DTW-Distanz-Matrix ermittelt
                    dtw[i][jj] = getFromDTWMatrix(dtw, ranges, i - 1, j) + (q[i] - c[0]) * (q[i] - c[0]);
                    if (dtw[i][jj] < min) {
                        min = dtw[i][jj];
                    }
                } else {//Um die Kosten eines Punkt zu erhalten, wird die quadrierte/ Norm an diesem Punkt mit den minimalen Kosten kumuliert, die im Vergleich zur aktuellen Indexposition (i,j) an vorherigen Positionen (i-1, j), (i, j-1) und (i-1, j-1) auftreten
                    dtw[i][jj] = (q[i] - c[j]) * (q[i] - c[j]);
                    dtw[i][jj] += Math.min(
                            getFromDTWMatrix(dtw, ranges, i - 1, j),
                            Math.min(
                                    getFromDTWMatrix(dtw, ranges, i, j - 1),
                                    getFromDTWMatrix(dtw, ranges, i - 1, j - 1)
                            )
                    );
                    if (dtw[i][jj] < min) {
                        min = dtw[i][jj];
                    }
                }
            }
            // Subtracts row i's share so lb_keogh bounds only the rows still unfilled; once it is
            // zero or less it is left alone.
            if (lb_keogh > 0) {
                if (q[i] < l[i]) {
                    lb_keogh -= (q[i] - l[i]) * (q[i] - l[i]);
                }
                if (q[i] > u[i]) {
                    lb_keogh -= (q[i] - u[i]) * (q[i] - u[i]);
                }

            }
            // Gives up when the row minimum plus that bound exceeds bestSoFar; distance bestSoFar
            // + 1 with a null path fails callers' strict less-than tests.
            if (min + lb_keogh > bestSoFar) {
                count += 1.0 * i / q.length;
                return new DTWInformation(bestSoFar + 1, null);
            }
        }
        int[][] warpingPath = constructWarpingPath(dtw, ranges, q.length - 1, c.length - 1);
        count++;
        return new DTWInformation(getFromDTWMatrix(dtw, ranges, q.length - 1, c.length - 1), warpingPath);

    }

    /**
     * Every path aligns both first and both last points; e.g. firsts 1 and 3, lasts 5 and 4 give
     * max(4, 1) = 4.
     */
    public static double lb_kim_FL(Double[] ts1, Double[] ts2) {
        int n = ts1.length - 1;
        int m = ts2.length - 1;
        return Math.max(
                (ts1[0] - ts2[0]) * (ts1[0] - ts2[0]),
                (ts1[n] - ts2[m]) * (ts1[n] - ts2[m])
        );
    }


    /**
     *
     * Nicht auf ie ganze Länge, sondern entsprechende Bandbreite der Sakoe-Chiba
     **/
    public static Double[][] upperAndLowerBoundSeries(Double[] q, Double[] c, GlobalConstraint con) {
        // Entry i spans the positions of q the constraint lets index i of c align with: u holds
        // their maximum, l their minimum; an empty window leaves infinities that add nothing to
        // LB_Keogh.
        Double[] u = new Double[c.length];
        Double[] l = new Double[c.length];
        for (int i = 0; i < c.length; i++) {
            int[] range = con.possibleYsForX(i, c.length, q.length);
            l[i] = Double.POSITIVE_INFINITY;
            u[i] = Double.NEGATIVE_INFINITY;
            for (int j = range[0]; j < range[1]; j++) {
                l[i] = Math.min(l[i], q[j]);
                u[i] = Math.max(u[i], q[j]);
            }
        }
        return new Double[][]{u, l};
    }
/**
 * LB_Keogh mit vorzeitigem Abbruch, sobald bestSoFar überschritten ist
 */

    public static double lb_keogh(Double[] ts, Double[] u, Double[] l, double bestSoFar) {
        // Sums squared excesses of ts outside the envelope, which needs at least ts.length
        // entries, and returns bestSoFar + 1 as soon as the sum passes bestSoFar.
        double runningSum = 0;
        for (int i = 0; i < ts.length; i++) {
            if (ts[i] < l[i]) {
                runningSum += (ts[i] - l[i]) * (ts[i] - l[i]);
            }
            if (ts[i] > u[i]) {
                runningSum += (ts[i] - u[i]) * (ts[i] - u[i]);
            }
            if (runningSum > bestSoFar) {
                return bestSoFar + 1;
            }
        }
        return runningSum;
    }
/**
 *Der durchschnittliche Warping Pfad wird gebildet um das Ziel, zwei ungleichen Zeitreihen auf die gleiche Länge zu bringen
 */
    public static Double[] averageWarpingPath(Double[] c, Double[] q, double[][] dtw, int[][] ranges) {

        // One value per position of c: the mean of the q values the backward path aligns with it.
        Double[] alignment = new Double[c.length];
        for (int i = 0; i < c.length; i++) {
            alignment[i] = 0.;
        }
        int i = q.length - 1;
        int j = c.length - 1;
        // Number of q values summed into alignment[j] since the walk entered column j; reset each
        // time j moves.
        int count = 0;
        while (i >= 0 && j >= 0) {
            alignment[j] += q[i];
            count++;
            if (i == 0) {
                alignment[j] /= count;
                j--;
                count = 0;
            } else if (j == 0) {
                i--;
            } else if (getFromDTWMatrix(dtw, ranges, i, j - 1) < getFromDTWMatrix(dtw, ranges, i - 1, j)) {
                if (getFromDTWMatrix(dtw, ranges, i, j - 1) < getFromDTWMatrix(dtw, ranges, i - 1, j - 1)) {
                    alignment[j] /= count;
                    j--;
                    count = 0;
                } else {
                    alignment[j] /= count;
                    j--;
                    count = 0;
                    i--;
                }
            } else if (getFromDTWMatrix(dtw, ranges, i - 1, j) < getFromDTWMatrix(dtw, ranges, i - 1, j - 1)) {
                i--;
            } else {
                alignment[j] /= count;
                j--;
                count = 0;
                i--;
            }
        }
        return alignment;
    }

    /**
     * Konstruiert den optimalen Warping Pfad im Backwards-Verfahren
     **/
    private static int[][] constructWarpingPath(double[][] dtw, int[][] ranges, int i, int j) {
        // Prepending makes the finished path run from (0, 0) to the start cell.
        LinkedList<int[]> path = new LinkedList<>();
        while (i >= 0 && j >= 0) {
            path.addFirst(new int[]{i, j});
            if (i == 0) {
                j--;
            } else if (j == 0) {
                i--;
            } else if (getFromDTWMatrix(dtw, ranges, i, j - 1) < getFromDTWMatrix(dtw, ranges, i - 1, j)) {
                if (getFromDTWMatrix(dtw, ranges, i, j - 1) < getFromDTWMatrix(dtw, ranges, i - 1, j - 1)) {
                    j--;
                } else {
                    i--;
                    j--;
                }
            } else if (getFromDTWMatrix(dtw, ranges, i - 1, j) < getFromDTWMatrix(dtw, ranges, i - 1, j - 1)) {
                i--;
            } else {
                i--;
                j--;
            }
        }
        int[][] ret = new int[path.size()][];
        for (int k = 0; k < path.size(); k++) {
            ret[k] = path.get(k);
        }
        return ret;
    }
}
