/*
 * Checked exception with a fixed message for a degenerated clustering.
 */
package talredor;

public class DegeneratedClusteringException extends Exception {

	public DegeneratedClusteringException() {
		super("Clustering degenerated");
	}

}
