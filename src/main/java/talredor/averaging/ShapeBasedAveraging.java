package talredor.averaging;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import talredor.DTWInformation;
import talredor.GlobalConstraint;
import talredor.Query;

public class ShapeBasedAveraging extends AveragingTechnique{
    @Override
    public Double[] average(List<Double[]> cluster, Double[] oldCenter, GlobalConstraint con) {
        System.out.println("los geht das");
        double weightQ, weightC, nenner;
        Double[] joint;
        int[] p;
        // Copies the list so that merging does not modify the caller's cluster.
        cluster=new ArrayList(cluster);
        HashMap<Double[], Double> weights = new HashMap(cluster.size());
        for (Double[] a: cluster)
            weights.put(a, 1d);
        while (cluster.size()>1) {
            //Choose the pair of time series to merge
            Query qc = new Query(cluster, con);
            Double[] q = qc.q;
            Double[] ts = qc.ts;
            DTWInformation dtw = qc.dtw;
            //Compute coordinates for merged points
            weightQ = weights.get(q);
            weightC = weights.get(ts);
            nenner = weightQ + weightC;
            Double[] value = new Double[dtw.warpingPath.length];
            Double[] time = new Double[dtw.warpingPath.length];
            for (int i = 0; i < dtw.warpingPath.length; i++) {
                p = dtw.warpingPath[i];
                time[i] = (p[0] * weightQ + p[1] * weightC) / nenner;
                value[i] = (q[p[0]] * weightQ + ts[p[1]] * weightC) / nenner;
            }

            //Resample points to equidistant points again
            joint = resample(time, value);

            cluster.remove(q);
            cluster.remove(ts);
            cluster.add(joint);
            weights.put(joint, nenner);

        }

        System.out.println("Fertig isses");
        return cluster.get(0);
    }
    
        

     /**
      * Integrates the piecewise-linear curve through (time, value) over each unit interval using
      * trapezoids. The output length is the floor of the last time value plus one, so a final time
      * of 9.0 gives 10 points, the last of which takes the final value.
      */
     public Double[] resample(Double[] time, Double[] value) {
        //Resample points to equidistant points again
            int n=time[time.length-1].intValue()+1;
            Double[] joint = new Double[n];
            int j=0;
            double boundaryValue, weight,a,b;
            double sum=0;
            for (int i=1; i<time.length; i++) {
                // Crossing an integer boundary closes bucket j. The trapezoid up to the boundary
                // is added, and the sum is halved because it held value pairs.
                if (time[i].intValue()>j) {
                    a=j+1-time[i-1];
                    b=time[i]-j-1;
                    boundaryValue = (value[i-1]*a + value[i]*b)/(a+b);
                    weight=a;
                    sum+=(value[i-1]+boundaryValue)*weight;
                    joint[j]=sum*0.5d;
                    j++;
                    sum=0;
                }
                // The segment began before boundary j, so only the part after it counts toward the
                // new bucket.
                if (time[i-1].intValue()<j) {
                    a=j-time[i-1];
                    b=time[i]-j;
                    boundaryValue=(value[i-1]*a+value[i]*b)/(a+b);
                    weight = b;
                    sum+=boundaryValue*weight+value[i]*weight;
                } else {
                    weight=time[i]-time[i-1];
                    sum+=weight*(value[i]+value[i-1]);
                }
            }
            joint[j]=value[value.length-1];
            return joint;
    }

    @Override
    public AveragingTechnique[] duplicateKTimes(int k) {
        AveragingTechnique[] ret = new AveragingTechnique[k];
        for (int i=0; i<k; i++) {
            ret[i] = new ShapeBasedAveraging();
        }
        return ret;
    }
}
