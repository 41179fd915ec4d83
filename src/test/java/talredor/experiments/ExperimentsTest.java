/*
 * Checks that the permutation validator scores clusters by the best matching of clusters to
 * classes, and that SVG output writes a series as a polyline inside an svg element.
 */
package talredor.experiments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import talredor.dataimport.TimeSeriesLoader;

public class ExperimentsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void validateScoresTheBestMatchOfClustersToClasses() throws Exception {
		File file = folder.newFile("data");
		// Single spaces separate the fields here, unlike the padded format of the loader test.
		Files.write(file.toPath(), Arrays.asList("1 0 0", "1 0 1", "2 5 5", "1 1 0", "2 5 6"));
		TimeSeriesLoader loader = new TimeSeriesLoader(null, file.getPath());
		// Copies are made so that removing a series below leaves the loader's own lists unchanged.
		ArrayList<Double[]> classOne = new ArrayList<Double[]>(loader.cluster.get(1.0));
		ArrayList<Double[]> classTwo = new ArrayList<Double[]>(loader.cluster.get(2.0));

		// the first cluster holds the class 2 series and one of class 1
		ArrayList<Double[]> first = new ArrayList<Double[]>(classTwo);
		first.add(classOne.remove(0));
		ArrayList<ArrayList<Double[]>> clusters = new ArrayList<ArrayList<Double[]>>(Arrays.asList(first, classOne));
		// Matching the first cluster to class 2 and the second to class 1 puts 2 + 2 of the 5
		// series right, giving 4/5; the swapped matching puts only 1 right.
		assertEquals(4 / 5., new PermutationValidator().validate(loader, clusters), 1e-9);
	}

	@Test
	public void drawTimeSeriesWritesAnSvgFile() throws Exception {
		File file = new File(folder.getRoot(), "series.svg");
		// No data file is needed; the series is drawn straight to the given path.
		new SVGOutput().drawTimeSeries(file.getPath(), new Double[]{0., 1., 0.5});
		String svg = new String(Files.readAllBytes(file.toPath()), "UTF-8");
		assertTrue(svg.startsWith("<svg"));
		assertTrue(svg.endsWith("</svg>"));
		// three points spread over 600 units, the highest at y = 200
		assertTrue(svg.contains("10.0,0.0 210.0,200.0 410.0,100.0"));
	}
}
