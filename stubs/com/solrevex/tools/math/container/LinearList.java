// Stand-in for the SolreVex host (see README): not part of the plug-in.
package com.solrevex.tools.math.container;

import com.solrevex.tools.container.Tupel;
import com.solrevex.tools.math.similarity.divergences.SquaredEuclideanDistance;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Values stored with points, searched one by one for the points nearest to a query.
 */
public class LinearList<T> {

	private final SquaredEuclideanDistance distance;
	private final List<Tupel<double[], T>> entries = new ArrayList<Tupel<double[], T>>();

	public LinearList(SquaredEuclideanDistance distance) {
		this.distance = distance;
	}

	public void add(double[] point, T value) {
		entries.add(new Tupel<double[], T>(point, value));
	}

	/**
	 * The values of the k points nearest to the query, each with its distance, nearest first.
	 */
	public Collection<Tupel<Double, T>> getNearestValueDistances(int k, double[] query) {
		List<Tupel<Double, T>> found = new ArrayList<Tupel<Double, T>>();
		for (Tupel<double[], T> entry : entries) {
			found.add(new Tupel<Double, T>(distance.calculateDistance(entry.getFirst(), query), entry.getSecond()));
		}
		Collections.sort(found, new Comparator<Tupel<Double, T>>() {
			@Override
			public int compare(Tupel<Double, T> a, Tupel<Double, T> b) {
				return a.getFirst().compareTo(b.getFirst());
			}
		});
		return found.subList(0, Math.min(k, found.size()));
	}
}
