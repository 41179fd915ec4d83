package talredor.averaging;

import java.util.Arrays;
import java.util.List;

import talredor.DTW;
import talredor.DTWInformation;
import talredor.GlobalConstraint;

public class FixpointAveraging extends AveragingTechnique{
    public double sum;
    /**
     * Iteration stops once the cost ratio sum/oldSum exceeds this value, meaning the improvement
     * is below about 2%.
     */
    public final static double epsilon = 0.980;
    
    
    /**
     * Projection-Function: averages, for each point of the population, all points of the base time series warped onto it
     * @param base the time series to project
     * @param informations the warping of each base time series onto the population
     * @param population the current center
     * @return the projected center
     */
    public Double[] project(List<Double[]> base, DTWInformation[] informations, Double[] population, GlobalConstraint con) {
        Double[] ret = new Double[population.length];
        int[] alpha = new int[population.length];
        for (int j=0; j<base.size();  j++) {
            for (int[] pair : informations[j].warpingPath) {
                // Each target index is lazily reset on its first hit. The warping path touches
                // every index of the population, so alpha is never 0 at the division.
                if (alpha[pair[1]]==0)
                    ret[pair[1]]=0d;
                ret[pair[1]]+=base.get(j)[pair[0]];
                alpha[pair[1]]++;
            }
        }
        for (int i=0; i<population.length; i++)
            ret[i]/=alpha[i];
        return ret;
    }
    
    public Double[] findCentroid(List<Double[]> base, GlobalConstraint con) {
        // Uses Math.random, not the seeded generator, so results are not reproducible.
        Double[] start= base.get((int)(Math.random()*base.size())).clone();
        return findCentroid(base,start, con);
    }
    
    public Double[] findCentroid(List<Double[]> base, Double[] start, GlobalConstraint con) {
        Double[] old=start;
        Double[] current=start;
        double oldSum=Double.POSITIVE_INFINITY;
        int counter=0;
        DTWInformation[] informations;
        while (true) {
            informations = new DTWInformation[base.size()];
            sum=0;
            //Compute the warping of each time series onto the current center
            for (int i=0; i<base.size(); i++) {
                informations[i] = DTW.dtw(base.get(i), current, Double.POSITIVE_INFINITY, 0, null, null, con);
                sum+=informations[i].distance;
            }
            // Cost rising by more than 1% means the projection got worse, so the loop returns the
            // previous center.
            if (oldSum==0 || sum/oldSum>1.01)
                break;
            //Choosing the new warping was not better but not worse. We found an epsilon-pseudo-fixpoint of the projection-mapping
            if (sum/oldSum>epsilon) {
                return current;
            }
            old=current;
            //Now project every warped query onto another. This can be done, because now all warped queries are of equal length and we are therefore able to found a cross-section
            //between all quries
            current=project(base,informations, current, con);
            // Arrays.equals compares the Double values. An unchanged projection is an exact
            // fixpoint.
            if (Arrays.equals(current,old))
                return current;
            oldSum=sum;
            counter++;
        } 
        if (oldSum!=0)
            System.out.println("Der Fixpunktbeweis den du gemacht hast ist FALSCH! "+counter+" "+sum+" "+oldSum);
        sum=oldSum;
        return old;
    }
    
    @Override
    public Double[] average(List<Double[]> cluster, Double[] oldCenter, GlobalConstraint con) {
        return findCentroid(cluster, oldCenter,con);
    }
    @Override
    public AveragingTechnique[] duplicateKTimes(int k) {
        AveragingTechnique[] ret = new AveragingTechnique[k];
        for (int i=0;i<k;i++)
            ret[i] = new FixpointAveraging();
        return ret;
    }
}
