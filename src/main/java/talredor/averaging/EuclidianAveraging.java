package talredor.averaging;

import java.util.List;

import talredor.GlobalConstraint;

/**
 * Takes a pointwise arithmetic mean and ignores DTW and the constraint. Series of unequal lengths
 * are first linearly interpolated to their mean length.
 */
public class EuclidianAveraging extends AveragingTechnique {
    @Override
    public Double[] average(List<Double[]> cluster, Double[] oldCenter, GlobalConstraint con) {
        //series of unequal lengths are interpolated to the mean length
        int size = cluster.get(0).length;
        int sizeSum=0;
        int count=0;
        boolean interpolate=false;
        for (Double[] t: cluster) {
            // A length mismatch anywhere in the cluster triggers the interpolation below. An
            // empty cluster throws at cluster.get(0).
            if (t.length != size)
                interpolate =true;
            sizeSum+=t.length;
            count++;
        }
        if (interpolate) {
            //interpolate for comparable lengths
            size=sizeSum/count;
        }
        Double[] centroid = new Double[size];

        //average each point of all time series linear
        for (int i=0; i<size; i++) {
            centroid[i]=0d;
        }
        for (Double[] t: cluster) {
            if (interpolate)
                t=interpolate(t, size);
            for (int i=0; i<size; i++) {
                centroid[i]+=t[i];
            }
        }        
        for (int i=0; i<size; i++) {
            centroid[i]/=count;
        }
        return centroid;
    }

    /**
     * Resamples a time series linearly to size points, keeping its first and last point
     */
    private static Double[] interpolate(Double[] t, int size) {
        Double[] ret = new Double[size];
        for (int i=0; i<size; i++) {
            double position = size==1 ? 0 : i*(t.length-1.)/(size-1);
            int lower = (int) position;
            int upper = Math.min(lower+1, t.length-1);
            ret[i] = t[lower]+(t[upper]-t[lower])*(position-lower);
        }
        return ret;
    }

    @Override
    public AveragingTechnique[] duplicateKTimes(int k) {
        AveragingTechnique[] ret = new AveragingTechnique[k];
        for (int i=0;i<k;i++)
            ret[i] = new EuclidianAveraging();
        return ret;
    }
}
