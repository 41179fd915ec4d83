/*
 * Result of one dtw call: distance plus warping path, null when abandoned.
 */
package talredor;

public class DTWInformation {

	public final double distance;
	public final int[][] warpingPath;

	public DTWInformation(double distance, int[][] warpingPath) {
		this.distance = distance;
		this.warpingPath = warpingPath;
	}
}
