package talredor;

import com.solrevex.tools.RandomGenerator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import talredor.averaging.AveragingTechnique;

/**
 * Base Class for k-means-Time-Series Clustering. In detail, this class provides k-means computation, suitable for k-means++ and various averaging techniques.
 * @see AveragingTechnique
 * @see DataLogger
 */
public class TalreDor {
         
    /**
     * When true, each parallel task handles a block of 32 series; when false, each task handles a
     * single series. Either way the tasks still run on the thread pool.
     */
    public static final boolean MULTITHREADING = true;
    
    //the database in which all time series are saved
    private LinkedList<Double[]> database = new LinkedList();
    
    /**
     * Holds one representative per cluster, index-aligned with clusters. kMeans swaps it with a
     * working list every iteration, so a reference obtained earlier may later be overwritten.
     */
    private ArrayList<Double[]> centers;
    
    /**
     * Carries all data points of the last computed clustering. 
     * To access any representative, you can either choose the i-th double[]-array from each ArrayList in the ArrayList (retrieves one element for each cluster), or you can choose the j-th ArrayList, which carries all elements from one cluster
     */
    private ArrayList<ArrayList<Double[]>> clusters;
    private RandomGenerator random = RandomGenerator.getGlobalRandomGenerator();
    
    /**
     * Contains the sum of all costs of all time series to the respective cluster representative
     */
    private double costs;
    /**
     * Counts the DTW calls made during assignment, taken as the change in DTW.count across each
     * assignment pass.
     */
    private double queryDTWs;
    /**
     * Counts the DTW calls a full scan would need, which is database size times k per iteration.
     * getDTWRatio divides queryDTWs by this.
     */
    private int queryDTWcount;

    public RandomGenerator getRandom() {
        return random;
    }
    
    /**
     * Sets the random number generator in order to generate comparably results 
     * @param random the Java SolreVex-RandomGenerator
     */
    public void setRandom(RandomGenerator random) {
        this.random = random;
    }

    /**
     * Normalizes a single time series by its total mean and standard-deviation
     * @param ts the original time series
     * @return a normalized time series with mu=0, sigma=1
     */
    public static Double[] normalize(Double[] ts) {
        // Works in a single pass using variance = E[x²] - mean². For example, {1,3} gives mean 2
        // and E[x²] 5, so std = 1. A constant series gives std 0, and the division then yields
        // NaN.
        double mean=0, std=0;
        for (double d:ts) {
            mean+=d;
            std+=d*d;
        }
        mean/=ts.length;
        std/=ts.length;
        std=Math.sqrt(std-mean*mean);
        for (int i=0; i<ts.length; i++)
            ts[i]=(ts[i]-mean)/std;
        // The input array is modified in place and also returned.
        return ts;
    }
    
    /**
     * Adds a time series to the database of time series
     * @param ts the time series
     */
    public void addTimeSeries(Double[] ts) {
        // Keeps the database sorted by descending length: the new series goes in front of the
        // first shorter one, and equal lengths keep insertion order.
        int i=0;
        for (Double[] t:database) {
            if (ts.length > t.length) {
                database.add(i,ts);
                return;
            }
            i++;
        }
        database.add(ts);
    }       
    
    /**
     * Adds b to a by adding each single element
     * @param a Summand 1, will be updated to contain the sum
     * @param b Summand 2
     */
    public static void add(Double[] a, Double[]b) {
        // Assumes b is at least as long as a.
        for (int i=0; i<a.length; i++) {
            a[i]+=b[i];
        }
    }
 
    /**
     * Divides all elements of a time series by the same number, so the result is a scaled time series 
     * @param a the original time series, will be updated to contain the result
     * @param b the divisor
     */
    public static void divide(Double[] a, double b) {
        // A divisor of 0 produces Infinity or NaN entries.
        for (int i=0; i<a.length; i++) {
            a[i]/=b;
        }
    }
    
    /**
     * Will perform time series k-means
     * @param k Number of cluster
     * @param con The global constraint DTW shall use
     * @param maxIterations A break criteria to assert termination
     * @param plusplus True IFF k-means++ initialization shall be done, false for random initialization
     * @param averager An instance of AveragingTechnique to perform averaging
     * @param log In order to log all performed operations, set this to the DataLogger which shall be used, set to null otherwise
     * @throws DegeneratedClusteringException Will be thrown if zero-clusters occur. I don't know any suitable runaround, all empty clusters should be removed before calling this method.
     */
    public void kMeans(int k, GlobalConstraint con, int maxIterations, boolean plusplus, final AveragingTechnique averager, DataLogger log) throws DegeneratedClusteringException{
        costs=0;
        queryDTWcount=0;
        queryDTWs=0;
        // Pool size is the number of processors, clamped to between 1 and 32. It is shut down after
        // the loop ends and before each exception this method throws.
        ExecutorService executor = Executors.newFixedThreadPool(Math.min(32,Math.max(1,Runtime.getRuntime().availableProcessors())));
        clusters=initializeClusters(k);
        ArrayList<ArrayList<Double[]>> newClusters=initializeClusters(k);
        // Each cluster gets its own averager instance so that they can run concurrently without
        // sharing state.
        AveragingTechnique[] averagers = averager.duplicateKTimes(k);
        if (plusplus) {
            centers=intializeCentersPlusPlus(k, con);
        } else {
            centers=initializeCenters(k);
        }
        ArrayList<Double[]> newCenters = new ArrayList<>(k);      
        for (int i=0; i<k; i++)
            newCenters.add(i, new Double[centers.get(i).length]);
        boolean movements=false;
        int counter=0;
        do {
            if (log!=null)
                log.logIteration(counter);
            // The working clusters are emptied before the tasks fill them again.
            clearClusters(newClusters);
            resetCenters(k,newCenters);
            movements=false;
            double totalCost, sum=0;
            // Snapshot of the global DTW counter, used to measure the calls made during this
            // assignment pass.
            double oldCount=DTW.count;
            List<ParallelQueries> candidates = new ArrayList<ParallelQueries>();
            // Each task receives the range [i, min(size, i+32)). With MULTITHREADING off the end
            // is i+1, so only every 32nd series is covered.
            for (int i=0; i<database.size(); i+=32)
                if (MULTITHREADING)
                    candidates.add(new ParallelQueries(database, clusters, newClusters, centers, con, i, Math.min(database.size(), i+32)));
                else
                    candidates.add(new ParallelQueries(database, clusters, newClusters, centers, con, i, Math.min(database.size(), i+1)));
            try {
                // Waits at most 10 minutes. Tasks that have not finished are cancelled, and get()
                // on them then throws CancellationException, which is not caught here.
                List<Future<ParallelQueriesHelper>> invokeAll = executor.invokeAll(candidates,10,  TimeUnit.MINUTES);
                for (Future<ParallelQueriesHelper> future: invokeAll) {
                    if (!future.isDone())
                        System.out.println("Berechnung dauerte zu lange");
                    // A task that failed or an interrupt ends the clustering with a
                    // RuntimeException.
                    sum+=future.get().sum;
                    if (future.get().movements)
                        movements=true;
                }
                System.out.flush();
                System.err.flush();
            } catch (ExecutionException ex) {
                executor.shutdownNow();
                throw new RuntimeException(ex);
            } catch (InterruptedException ex) {
                executor.shutdownNow();
                throw new RuntimeException(ex);
            }

            for (int i=0; i<k; i++)
                if (log!=null)
                    log.logClusterSize(newClusters.get(i).size());

            if (log!=null)
                log.logTotalCostPreAverage(sum);

            // DTW.count is a global counter, so any DTW calls made elsewhere at the same time are
            // counted here as well.
            queryDTWs+=DTW.count-oldCount;
            queryDTWcount+=database.size()*k;
            totalCost=0;

            for (int i=0; i<k; i++) {                    
                // An empty cluster has no representative to average, so the run aborts. The
                // clusters and centers from the previous iteration stay in place.
                if (newClusters.get(i).isEmpty()) {
                    //I don't know if this is a good idea...
                    if (log!=null)
                        log.logFailed();
                    System.err.flush();
                    executor.shutdownNow();
                    throw new DegeneratedClusteringException();
                }   

                //Second order algorithm for center calc            
                averagers[i].setCluster(newClusters.get(i));
                // Each averager gets a clone so it can change its starting center without touching
                // the center currently in use.
                averagers[i].setOldCenter(centers.get(i).clone());
                averagers[i].setCon(con);
            }
            
            try {
                // invokeAll returns futures in the same order as the averagers, which keeps
                // cluster i matched with center i. If it fails, the clustering ends with a
                // RuntimeException.
                List<Future<Double[]>> invokeAll = executor.invokeAll(Arrays.asList(averagers));
                for (int i=0; i<k; i++) {
                    newCenters.set(i, invokeAll.get(i).get());
                }
            } catch (ExecutionException ex) {
                Logger.getLogger(TalreDor.class.getName()).log(Level.SEVERE, null, ex);
                executor.shutdownNow();
                throw new RuntimeException(ex);
            } catch (InterruptedException ex) {
                Logger.getLogger(TalreDor.class.getName()).log(Level.SEVERE, null, ex);
                executor.shutdownNow();
                throw new RuntimeException(ex);
            }
           
            // Cost is computed only in the final iteration, against the new centers. In every
            // other iteration costs stays 0.
            if (!movements || counter == maxIterations) {
                totalCost=0;
                for (int i=0;i<k; i++) {
                    for (Double[] ts:newClusters.get(i)) {
                        totalCost+=DTW.dtw(ts, newCenters.get(i), Double.POSITIVE_INFINITY,0, null, null,con).distance;
                    }
                }             
            }
            if (log!=null)
                log.logTotalCost(totalCost);
            // The new and old lists are swapped instead of reallocated. The old lists are reused
            // as scratch space in the next iteration.
            ArrayList<ArrayList<Double[]>> tmp = clusters;
            clusters=newClusters;
            newClusters=tmp;
            ArrayList<Double[]> tmp2 = centers;
            centers=newCenters;
            newCenters=tmp2;
            costs=totalCost;
            counter++;
        } while (movements && counter <= maxIterations);
        executor.shutdownNow();
    }
    
    public ArrayList<Double[]> getCenters() {
        return centers;
    }
    
    public ArrayList<ArrayList<Double[]>> getClusters() {
        return clusters;
    }

    private void resetCenters(int k, ArrayList<Double[]> centers) {
        Double[] t;
        for (int i=0; i<k; i++) {
            t=centers.get(i);
            for (int j=0; j<t.length; j++) {
                t[j]=0d;
            }
        }
    }
    
    private ArrayList<Double[]> intializeCentersPlusPlus(int k, GlobalConstraint con) {
        ArrayList<Double[]> centers = new ArrayList<>(1);
        // The first center is picked uniformly. k-means++ then picks each further center with
        // probability proportional to squared DTW distance to its nearest center.
        int init = random.nextInt(database.size());
        HashSet<Integer> centerIds = new HashSet<>();
        centerIds.add(init);
        centers.add(0, database.get(init).clone());
        double totalWeight;
        double[] weights = new double[database.size()];
        for (int i=1; i<k; i++) {
            totalWeight = 0;
            for (int j=0; j<database.size(); j++) {
                if (centerIds.contains(j)) {
                    weights[j]=0;
                } else {
                    // Squared distance to the nearest existing center, as computed by Query.
                    // Series already chosen as centers get weight 0 so they cannot be picked
                    // again.
                    weights[j]=new Query(centers,database.get(j), con).dtw.distance;
                    weights[j]*=weights[j];
                    totalWeight += weights[j];
                } 
            }
            // Roulette-wheel selection. For example, weights {0,1,3} give a winner in [0,4):
            // values below 1 land on index 1, the others on index 2. With a total weight of 0
            // the last series is taken.
            double winner = random.nextDouble()*totalWeight;
            double runningSum = 0;
            int j=0;
            while (runningSum <= winner && j < database.size()) {
                runningSum += weights[j];
                j++;
            }
            centers.add(database.get(j-1).clone());
            centerIds.add(j-1);
        }
        return centers;
    }

    private ArrayList<Double[]> initializeCenters(int k) {
        ArrayList<Double[]> centers = new ArrayList<>(k);
        // Requires k <= database.size(), or the redraw loop below never ends.
        HashSet<Integer> ids = new HashSet(k-1);
        int id;
        for (int i=0; i<k; i++) {
            id=random.nextInt(database.size());
            while (ids.contains(id)) {
                id=random.nextInt(database.size());
            }
            centers.add(i, database.get(id).clone());
            ids.add(id);
        }
        // Centers are sorted by ascending length, unlike the database, which is sorted descending.
        // The k-means++ initializer does not sort.
        Collections.sort(centers, new Comparator<Double[]>() {
            @Override
            public int compare(Double[] t, Double[] t1) {
                return t.length-t1.length;
            }
        });
        return centers;
    }

    private ArrayList<ArrayList<Double[]>> initializeClusters(int k) {
        ArrayList<ArrayList<Double[]>> cluster = new ArrayList<>(k);
        for (int i=0; i<k; i++) {
             cluster.add(i, new ArrayList<Double[]>());
        }
        return cluster;
    }

    private void clearClusters(ArrayList<ArrayList<Double[]>> newCluster) {
        for (ArrayList<Double[]> a: newCluster) {
            a.clear();
        }
    }

    public double getCosts() {
        return costs;
    }

    public double getDTWRatio() {
        // Gives NaN before any kMeans run, since the result is 0/0.
        return queryDTWs/queryDTWcount;
    }
}
