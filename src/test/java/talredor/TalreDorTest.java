/*
 * Runs k-means on series with TalreDor and checks that two well-separated groups are recovered
 * with k-means++ and with random starts, that a logger writes one line per run and one size line
 * per iteration, that an empty cluster ends in DegeneratedClusteringException without leaving
 * threads running, that a failing assignment surfaces as a RuntimeException, and that
 * normalization yields mean zero and deviation one. The low and high lists keep the very arrays
 * handed to the clusterer, so clusters are matched to groups by array identity.
 */
package talredor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import talredor.averaging.EuclidianAveraging;

public class TalreDorTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Arrays use identity for equals and hashCode, so these lists and the sets built from them
	 * match clusters only when they hold the same array objects.
	 */
	private final List<Double[]> low = new ArrayList<Double[]>();
	private final List<Double[]> high = new ArrayList<Double[]>();

	/** Two groups of four series each, one near 0 and one near 10. */
	private TalreDor twoGroups() {
		TalreDor clusterer = new TalreDor();
		for (int i = 0; i < 4; i++) {
			// Low series stay between 0 and 1 and high ones between 10 and 11, so any DTW distance
			// across the groups far exceeds one within a group.
			low.add(new Double[]{0. + i * .1, 1., 0., 1. - i * .1, 0.});
			high.add(new Double[]{10., 11. - i * .1, 10. + i * .1, 11., 10.});
			clusterer.addTimeSeries(low.get(i));
			clusterer.addTimeSeries(high.get(i));
		}
		return clusterer;
	}

	private void assertGroupsFound(TalreDor clusterer) {
		assertEquals(2, clusterer.getClusters().size());
		for (ArrayList<Double[]> cluster : clusterer.getClusters()) {
			// The group is chosen by the cluster's first member; the set comparison then requires
			// the cluster to hold exactly that group's four arrays.
			List<Double[]> group = low.contains(cluster.get(0)) ? low : high;
			assertEquals(new HashSet<Double[]>(group), new HashSet<Double[]>(cluster));
		}
		// Members of a group differ slightly, so a correct clustering still has a positive cost.
		assertTrue(clusterer.getCosts() > 0);
	}

	@Test
	public void kMeansPlusPlusSeparatesTwoGroups() throws Exception {
		TalreDor clusterer = twoGroups();
		clusterer.kMeans(2, new SakoeChibaBand(1), 20, true, new EuclidianAveraging(), null);
		assertGroupsFound(clusterer);
	}

	@Test
	public void kMeansWithRandomStartLogsOneLinePerRun() throws Exception {
		TalreDor clusterer = twoGroups();
		DataLogger logger = new DataLogger();
		// logNewRun and logEndRun bracket each run, so each exported file gets one line per run.
		for (int run = 0; run < 2; run++) {
			logger.logNewRun();
			clusterer.kMeans(2, new NoConstraint(), 20, false, new EuclidianAveraging(), logger);
			logger.logEndRun();
			assertGroupsFound(clusterer);
		}
		File costs = folder.newFile("costs.dat");
		File iterations = folder.newFile("iterations.dat");
		logger.exportCosts(costs.getPath());
		logger.exportIterations(iterations.getPath());
		List<String> costLines = Files.readAllLines(costs.toPath());
		assertEquals(2, costLines.size());
		// The second cost line belongs to the last run, whose cost the clusterer still holds.
		assertEquals(clusterer.getCosts(), Double.parseDouble(costLines.get(1)), 1e-9);
		List<String> iterationLines = Files.readAllLines(iterations.toPath());
		assertEquals(2, iterationLines.size());
		// a line of both cluster sizes for each iteration of the run, in the run's own file
		String progress = new File(folder.getRoot(), "sizes").getPath();
		logger.exportClusterSizeProgress(progress);
		for (int run = 0; run < 2; run++) {
			// Run files are numbered from 1 and take the given path as a prefix.
			List<String> sizes = Files.readAllLines(new File(progress + (run + 1)).toPath());
			// A run of n iterations is expected to leave n + 1 size lines.
			assertEquals(Double.parseDouble(iterationLines.get(run)) + 1, sizes.size(), 0);
			for (String line : sizes) {
				String[] fields = line.trim().split(" ");
				// The first field is skipped; the two cluster sizes must add up to all eight
				// series.
				assertEquals(8, Integer.parseInt(fields[1]) + Integer.parseInt(fields[2]));
			}
		}
	}

	@Test
	public void emptyClusterDegeneratesAndStopsTheThreads() throws Exception {
		// Threads alive before clustering are recorded, so any thread started by kMeans can be
		// told apart afterwards.
		Set<Thread> before = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
		for (boolean plusplus : new boolean[]{false, true}) {
			TalreDor clusterer = new TalreDor();
			// identical series all go to the first center, leaving the second empty; k-means++
			// finds no distance to weigh its second center by
			for (int i = 0; i < 3; i++) {
				clusterer.addTimeSeries(new Double[]{1., 2., 3.});
			}
			try {
				clusterer.kMeans(2, new NoConstraint(), 20, plusplus, new EuclidianAveraging(), null);
				// Reached only if kMeans returns normally despite the empty cluster.
				fail();
			} catch (DegeneratedClusteringException e) {
			}
		}
		// Each thread started since the snapshot must end within five seconds of being joined.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (!before.contains(thread)) {
				thread.join(5000);
				assertFalse(thread.isAlive());
			}
		}
	}

	/**
	 * The failure of one assignment must end kMeans with a RuntimeException rather than be
	 * skipped.
	 */
	@Test(expected = RuntimeException.class)
	public void aFailedAssignmentEndsTheClustering() throws Exception {
		TalreDor clusterer = twoGroups();
		// an empty series, as a line with only a label gives, fails its query
		clusterer.addTimeSeries(new Double[0]);
		clusterer.kMeans(2, new NoConstraint(), 20, false, new EuclidianAveraging(), null);
	}

	@Test
	public void normalizeGivesMeanZeroAndDeviationOne() {
		// The mean is 2 and the population deviation is 1, so 1 maps to -1 and 3 to 1; a sample
		// deviation would give about ±0.87 instead.
		assertArrayEquals(new Double[]{-1., 1., -1., 1.}, TalreDor.normalize(new Double[]{1., 3., 1., 3.}));
	}
}
