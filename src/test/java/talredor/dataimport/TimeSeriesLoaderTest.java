/*
 * Loads a small file whose lines start with a class value followed by the series values, padded
 * and separated by runs of spaces. It checks that each series is kept, grouped by its class and
 * mapped back to that class.
 */
package talredor.dataimport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import talredor.TalreDor;

public class TimeSeriesLoaderTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void readsClassesAndValuesSeparatedByRunsOfSpaces() throws Exception {
		File file = folder.newFile("Tiny_TRAIN");
		Files.write(file.toPath(), Arrays.asList(
				"   1.0000000e+00   1.5000000e+00  -2.0000000e+00   3.0000000e+00",
				"   2.0000000e+00    4.0000000e+00  5.0000000e+00",
				"   1.0000000e+00   0.0000000e+00   0.0000000e+00   1.0000000e+00"));
		TalreDor clusterer = new TalreDor();
		TimeSeriesLoader loader = new TimeSeriesLoader(clusterer, file.getPath());

		assertEquals(3, loader.sequences.size());
		assertEquals(2, loader.cluster.get(1.0).size());
		// The leading class value is left out of the series.
		assertArrayEquals(new Double[]{1.5, -2., 3.}, loader.cluster.get(1.0).get(0));
		Double[] second = loader.cluster.get(2.0).get(0);
		assertArrayEquals(new Double[]{4., 5.}, second);
		// The class map is keyed by the series array itself.
		assertEquals(2.0, loader.classes.get(second), 0);
	}
}
