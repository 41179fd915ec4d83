/*
 * Measures how often banded DTW distances over a loaded data set break the triangle inequality. It
 * fills an n by n matrix with distances, then checks every triple i, j, k with i≠j and j≠k. It
 * prints the summed size of the violations, the summed direct distances, the number of violations
 * and that number divided by n cubed.
 */
package talredor.experiments;

import talredor.DTW;
import talredor.SakoeChibaBand;
import talredor.TalreDor;
import talredor.dataimport.TimeSeriesLoader;

public class TriangleTest {
    
    public static void main(String[] args)
    {
        TimeSeriesLoader timeSeriesLoader;
         timeSeriesLoader = new TimeSeriesLoader(new TalreDor(),"leaf_all.dat");
         // Every ordered pair is computed, including i==j and both (i,j) and (j,i), which makes
         // n*n DTW calls.
         double[][] dist = new double[timeSeriesLoader.sequences.size()][];
         
         for(int i = 0; i<timeSeriesLoader.sequences.size(); i++)
         {
             dist[i] = new double[timeSeriesLoader.sequences.size()];
         }
         
         for(int i = 0; i<timeSeriesLoader.sequences.size(); i++)
         {
             // Row index printed as progress output.
             System.out.println(i);
             for(int j = 0; j<timeSeriesLoader.sequences.size(); j++)
             {
                 dist[i][j] = DTW.dtw(timeSeriesLoader.sequences.get(i), timeSeriesLoader.sequences.get(j), Double.POSITIVE_INFINITY, 0, null, null, new SakoeChibaBand(64)).distance;
             }
         }
         
         System.out.println("Phase 1 abgeschlossen");
         double counter = 0;
         double directSum = 0;
         int count = 0;
         for(int i = 0; i<timeSeriesLoader.sequences.size(); i++)
         {
             for(int j = 0; j<timeSeriesLoader.sequences.size(); j++)
             {
                 for(int k = 0; k<timeSeriesLoader.sequences.size(); k++)
                 {
                     // i==k is not excluded, so such triples compare the path through j with
                     // dist[i][i].
                     if(i!=j && j!=k)
                     {
                         directSum += dist[i][k];
                         // E.g. dist[i][j]=2, dist[j][k]=3 and dist[i][k]=7 is a violation that
                         // adds 7-2-3=2 to counter.
                         if(dist[i][j]+dist[j][k]<dist[i][k])
                         {
                             counter += dist[i][k]-dist[i][j]-dist[j][k];
                             count++;
                         }
                     } 
                 }
             }
         }
         
         System.out.println(counter);
         System.out.println(directSum);
         System.out.println(count);
         // The n cubed denominator also counts the triples skipped above, so this ratio is below
         // the share among the checked triples.
         System.out.println(count/Math.pow(timeSeriesLoader.sequences.size(), 3));
         
        
    }
}
