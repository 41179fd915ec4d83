package talredor.averaging;

import java.util.List;
import java.util.concurrent.Callable;

import talredor.GlobalConstraint;

/**
 * Abstract base class for the various averaging techniques
 */
public abstract class AveragingTechnique implements Callable<Double[]>{
    /**
     * These fields are set before call(). This lets the instance run as a Callable on an executor.
     */
    private List<Double[]> cluster;
    private Double[] oldCenter;
    private GlobalConstraint con;

    public GlobalConstraint getCon() {
        return con;
    }

    public void setCon(GlobalConstraint con) {
        this.con = con;
    }

    public List<Double[]> getCluster() {
        return cluster;
    }

    public void setCluster(List<Double[]> cluster) {
        this.cluster = cluster;
    }

    public Double[] getOldCenter() {
        return oldCenter;
    }

    public void setOldCenter(Double[] oldCenter) {
        this.oldCenter = oldCenter;
    }

    /**
     * Performs the computation of a single cluster representative
     * @param cluster All data points of one cluster for which a representative shall be computed
     * @param oldCenter The old cluster representative
     * @param con The global constraint to be used for the operation, if possible
     * @return The newly found cluster representative
     */
    public abstract Double[] average(List<Double[]> cluster, Double[] oldCenter, GlobalConstraint con);
    
    /**
     * To avoid code duplication and Collision, this method will duplicate a instance of the called AveragingTechnique
     * @param k Number of times the object should be duplicated
     * @return An array of 'k' newly constructed AveragingTechniques, based on the called object
     */
    public abstract AveragingTechnique[] duplicateKTimes(int k);
    
    @Override
    public Double[] call() {
        // Averages using whatever cluster, old center and constraint were set last, so each
        // instance must be used by only one task at a time.
        return average(cluster, oldCenter, con);
    }
}
