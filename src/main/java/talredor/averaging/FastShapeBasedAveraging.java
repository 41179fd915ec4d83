/*
 * Builds a cluster representative by pairwise merging, like the shape-based averaging it extends,
 * but picks each pair from distances to the old center instead of from a full pairwise search.
 * Each series first gets its DTW distance to the old center. The loop then merges the two series
 * whose distances differ least, blends their warping path by how many original series each already
 * stands for, resamples with the inherited resample, and gives the merged series its own distance.
 * It ends when one series is left; an empty cluster fails at cluster.get(0).
 */
package talredor.averaging;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import talredor.DTW;
import talredor.DTWInformation;
import talredor.GlobalConstraint;

public class FastShapeBasedAveraging extends ShapeBasedAveraging {
    @Override
    public Double[] average(List<Double[]> cluster, Double[]oldCenter, GlobalConstraint con) {
        // Arrays do not override equals or hashCode, so these maps key each series by its
        // identity, not its contents.
        HashMap<Double[], Double> distances = new HashMap(cluster.size());
        for (Double[] ts:cluster) {
            distances.put(ts, DTW.dtw(ts, oldCenter, Double.POSITIVE_INFINITY, 0, null, null, con).distance);
        }
        // Working on a copy leaves the caller's list untouched while entries are removed and
        // added.
        cluster=new ArrayList(cluster);
        HashMap<Double[], Double> weights = new HashMap(cluster.size());
        for (Double[] a: cluster)
            weights.put(a, 1d);
        // Each pass removes two series and adds one, so n series take n-1 merges.
        while (cluster.size()>1) {
            double minDist=Double.POSITIVE_INFINITY;
            Double[]q=null;
            Double[]ts=null;
            for (int i=0; i<cluster.size(); i++) {
                for (int j=i+1; j<cluster.size(); j++) {
                    //choose the two time series with the most similar goodness
                    double d=Math.abs(distances.get(cluster.get(i))-distances.get(cluster.get(j)));
                    // Strict comparison keeps the first pair found when several differences tie.
                    if (d<minDist) {
                        q = cluster.get(i);
                        ts = cluster.get(j);
                        minDist=d;
                    }
                }
            }

            DTWInformation dtw=DTW.dtw(q, ts, Double.POSITIVE_INFINITY,0, null, null, con);
            double weightQ, weightC, nenner;
            //Compute coordinates for merged points
            weightQ=weights.get(q);
            weightC=weights.get(ts);
            nenner=weightQ+weightC;
            Double[] value = new Double[dtw.warpingPath.length];
            Double[] time = new Double[dtw.warpingPath.length];
            int[] p;
            for (int i=0; i<dtw.warpingPath.length; i++) {
                p=dtw.warpingPath[i];
                // A merged series of weight 2 paired with a single series gives nenner 3, so path
                // point (4,6) maps to time (4*2+6*1)/3 = 14/3.
                time[i]=(p[0]*weightQ + p[1]*weightC)/nenner;
                value[i]=(q[p[0]]*weightQ+ts[p[1]]*weightC)/nenner;
            }

            //Resample points to equidistant points again
            Double[] joint = resample(time, value);


            // remove finds the exact array instance, since array equality is identity.
            cluster.remove(q);
            cluster.remove(ts);
            cluster.add(joint);
            weights.put(joint, nenner);

            // The merged series needs a distance of its own so it can take part in later pair
            // choices.
            distances.put(joint, DTW.dtw(joint, oldCenter, Double.POSITIVE_INFINITY, 0, null, null, con).distance);
        }
        return cluster.get(0);
    }

    @Override
    public AveragingTechnique[] duplicateKTimes(int k) {
        AveragingTechnique[] ret = new AveragingTechnique[k];
        for (int i=0;i<k;i++)
            ret[i] = new FastShapeBasedAveraging();
        return ret;
    }
}
