/*
 * Scores a clustering against known classes by trying every one-to-one assignment of class labels
 * to clusters and keeping the one that matches most series. validate counts all series and divides
 * the best match count from the backtracking search in permute by that total.
 */
package talredor.experiments;

import java.util.ArrayList;

import talredor.dataimport.TimeSeriesLoader;

public class PermutationValidator {
    
    private double permute(TimeSeriesLoader loader, ArrayList<ArrayList<Double[]>> cluster, double sumsoFar, double bestSoFar, ArrayList<Double> permutation)
    {
        if(permutation.size() == loader.cluster.keySet().size())
          return Math.max(bestSoFar,sumsoFar);
        else
        {
            int i = 0;
             for(Double d: loader.cluster.keySet())
             {
                 if(!permutation.contains(d))
                 {
                    int rightCount = 0;
                    for(Double[] ts: cluster.get(permutation.size()))
                    {
                        if(loader.classes.get(ts).intValue()==d.intValue())
                            rightCount++;
                    }
                    permutation.add(d);
                    bestSoFar = 
                      permute(loader,cluster,sumsoFar+rightCount,bestSoFar,permutation);
                    permutation.remove(d);
                }
                i++;
             }
             return bestSoFar;
        }
    }
    
    public double validate(TimeSeriesLoader loader, ArrayList<ArrayList<Double[]>> cluster)
    {
        int count = 0;
        for(ArrayList<Double[]> a: cluster)
            for(Double[] ts: a)
                count++;
                
        // E.g. clusters with classes [1,1,2] and [2]: assignment (1,2) matches 2+1=3 and (2,1)
        // matches 1+0=1, so the result is 3 of 4, or 0.75.
        return permute(loader,cluster,0,0,new ArrayList<Double>())/count*1.0;
    }
    
    
}
