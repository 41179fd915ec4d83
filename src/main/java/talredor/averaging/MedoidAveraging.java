/*
 * Chooses as representative the cluster member with the smallest summed DTW distance to every
 * member, and returns a copy of it. Pairwise distances go through a cache held by the instance,
 * keyed by an unordered pair of arrays compared by reference, so a cached entry is reused only
 * when the very same arrays meet again. The old center and its value play no part in the choice.
 */
package talredor.averaging;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import talredor.DTW;
import talredor.GlobalConstraint;

/**
 * This class chooses the cluster representative to be the medoid of the respective cluster, so the finding of actual center is omitted
 * @deprecated
 */
public class MedoidAveraging extends AveragingTechnique {

    /**
     * Reset on every call of average to the squared cluster size, and used as the limit above
     * which the cache is thinned.
     */
    public int CACHE_SIZE = 4096;
    protected HashMap<SymmetricPair, Double> cache  = new HashMap<SymmetricPair, Double>(CACHE_SIZE);
    /**
     * Equal when it holds the same two arrays in either order, so (a,b) and (b,a) share one cache
     * entry.
     */
    private class SymmetricPair {
            public Double[] a,b;

            public SymmetricPair(Double[] a, Double[] b) {
                    this.a=a;
                    this.b=b;
            }

            @Override
            public boolean equals(Object obj) {
                    if (obj==null)
                            return false;
                    if (this.getClass() != obj.getClass())
                            return false;
                    SymmetricPair other = (SymmetricPair) obj;
                    if (a==other.a && b==other.b)
                            return true;
                    if (a==other.b && b==other.a)
                            return true;
                    return false;
            }

            @Override
            public int hashCode() {
                    // Adding the two identity hash codes gives both orders the same hash, which
                    // equals relies on.
                    return a.hashCode()+b.hashCode();
            }


    }

    private Double checkCache(Double[] a, Double[] b, GlobalConstraint con) {
                SymmetricPair lookup = new SymmetricPair(a,b);
                if (cache.containsKey(lookup))
                        return cache.get(lookup);

                //randomly evict about a fifth of the entries once the cache is full
                if (cache.size()>CACHE_SIZE) {
                    Set<SymmetricPair> keySet = cache.keySet();
                    Iterator<SymmetricPair> iterator = keySet.iterator();
                    // Every entry is dropped independently with probability 0.2, so the number
                    // removed varies from call to call.
                    while (iterator.hasNext()) {
                        SymmetricPair p = iterator.next();
                        if (Math.random()<0.2) {
                            iterator.remove();
                        }
                    }
                }
                Double dtw = DTW.dtw(a,b, Double.POSITIVE_INFINITY, 0, null, null, con).distance;
                cache.put(lookup, dtw);
                return dtw;
    }

    @Override
    public Double[] average(List<Double[]> cluster, Double[] oldCenter, GlobalConstraint con) {
        // A cluster of 10 series sets the limit to 100, so thinning starts once the cache holds
        // more than 100 entries.
        CACHE_SIZE=cluster.size()*cluster.size();
        double[][] distances = new double[cluster.size()][cluster.size()];
        double sum, bestSum=Double.POSITIVE_INFINITY;
        int best=-1;
        for (int i=0; i<cluster.size(); i++){ 
            // Starting at i fills the upper triangle, including each series against itself, and
            // mirrors it; entries left of the diagonal in row i were already set by earlier rows,
            // so the row is complete when summed.
            for (int j=i;j<cluster.size(); j++) {
                distances[i][j]=checkCache(cluster.get(i), cluster.get(j), con);
                distances[j][i]=distances[i][j]; 
            }
            sum=0;
            for (int j=0; j<cluster.size(); j++)
                sum+=distances[i][j];
            // Strict comparison keeps the lowest index on ties; with an empty cluster best stays
            // -1 and get(-1) throws.
            if (sum<bestSum) {
                best=i;
                bestSum=sum;            
            }           
        }
        // The copy keeps the returned center from being the same array as a cluster member.
        return cluster.get(best).clone();
    }

    @Override
    public AveragingTechnique[] duplicateKTimes(int k) {
        AveragingTechnique[] ret = new AveragingTechnique[k];
        for (int i=0;i<k;i++)
            ret[i] = new MedoidAveraging();
        return ret;
    }
}
