package talredor.averaging;

import java.util.List;

import talredor.GlobalConstraint;

/**
 * Takes a pointwise arithmetic mean and ignores DTW and the constraint. All series must share one
 * length; otherwise it throws.
 */
public class EuclidianAveraging extends AveragingTechnique {
    @Override
    public Double[] average(List<Double[]> cluster, Double[] oldCenter, GlobalConstraint con) {
        //assume that all cluster have equal lengths 
        int size = cluster.get(0).length;
        int sizeSum=0;
        int count=0;
        boolean interpolate=false;
        for (Double[] t: cluster) {
            // A length mismatch anywhere in the cluster triggers the exception below. An empty
            // cluster throws earlier, at cluster.get(0).
            if (t.length != size)
                interpolate =true;
            sizeSum+=t.length;
            count++;
        }
        if (interpolate) {
            //interpolate for comparable lengths
            size=sizeSum/count;
            throw new RuntimeException("Not yet implemented");
        }
        Double[] centroid = new Double[size];

        //average each point of all time series linear
        for (int i=0; i<size; i++) {
            centroid[i]=0d;
        }
        for (Double[] t: cluster) {
            for (int i=0; i<size; i++) {
                centroid[i]+=t[i];
            }
        }        
        for (int i=0; i<size; i++) {
            centroid[i]/=count;
        }
        return centroid;
    }

    @Override
    public AveragingTechnique[] duplicateKTimes(int k) {
        AveragingTechnique[] ret = new AveragingTechnique[k];
        for (int i=0;i<k;i++)
            ret[i] = new EuclidianAveraging();
        return ret;
    }
}
