package talredor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import talredor.averaging.EuclidianAveraging;

public class TalreDorTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final List<Double[]> low = new ArrayList<Double[]>();
	private final List<Double[]> high = new ArrayList<Double[]>();

	/** Two groups of four series each, one near 0 and one near 10. */
	private TalreDor twoGroups() {
		TalreDor clusterer = new TalreDor();
		for (int i = 0; i < 4; i++) {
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
			List<Double[]> group = low.contains(cluster.get(0)) ? low : high;
			assertEquals(new HashSet<Double[]>(group), new HashSet<Double[]>(cluster));
		}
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
		assertEquals(clusterer.getCosts(), Double.parseDouble(costLines.get(1)), 1e-9);
		assertEquals(2, Files.readAllLines(iterations.toPath()).size());
	}

	@Test(expected = DegeneratedClusteringException.class)
	public void emptyClusterDegenerates() throws Exception {
		TalreDor clusterer = new TalreDor();
		// identical series all go to the first center, leaving the second empty
		for (int i = 0; i < 3; i++) {
			clusterer.addTimeSeries(new Double[]{1., 2., 3.});
		}
		clusterer.kMeans(2, new NoConstraint(), 20, false, new EuclidianAveraging(), null);
	}

	@Test
	public void normalizeGivesMeanZeroAndDeviationOne() {
		assertArrayEquals(new Double[]{-1., 1., -1., 1.}, TalreDor.normalize(new Double[]{1., 3., 1., 3.}));
	}
}
