/*
 * Performs one projection step: each member is warped onto the old center by DTW, the distances
 * are totalled in the inherited sum field, and the inherited project averages the warped points
 * into a series as long as the old center.
 */
package talredor.averaging;

import java.util.List;

import talredor.DTW;
import talredor.DTWInformation;
import talredor.GlobalConstraint;

public class ProjectionAveraging extends FixpointAveraging  {
    @Override
    public Double[] average(List<Double[]> cluster, Double[] oldCenter, GlobalConstraint con) {
        DTWInformation[] informations = new DTWInformation[cluster.size()];
        // Reset so sum holds only this call's total.
        sum=0;
        //Compute the warping of each time series onto the old center
        for (int i=0; i<cluster.size(); i++) {
            informations[i] = DTW.dtw(cluster.get(i), oldCenter, Double.POSITIVE_INFINITY, 0, null, null, con);
            sum+=informations[i].distance;
        }
        return project(cluster,informations,oldCenter,con);
    }

    @Override
    public AveragingTechnique[] duplicateKTimes(int k) {
        AveragingTechnique[] ret = new AveragingTechnique[k];
        for (int i=0; i< k; i++) {
            ret[i] = new ProjectionAveraging();
        }
        return ret;
    }
}
