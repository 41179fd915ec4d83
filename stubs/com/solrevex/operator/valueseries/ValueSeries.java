// Stand-in for the SolreVex host (see README): not part of the plug-in.
package com.solrevex.operator.valueseries;

import com.solrevex.operator.IOObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A series with its features.
 */
public class ValueSeries implements IOObject {

	private final ValueSeriesData data;
	private final List<Feature> features = new ArrayList<Feature>();

	public ValueSeries(ValueSeriesData data) {
		this.data = data;
	}

	public ValueSeriesData getSeriesData() {
		return data;
	}

	public void addFeature(Feature feature) {
		features.add(feature);
	}

	public void addFeatures(List<Feature> features) {
		this.features.addAll(features);
	}

	public List<Feature> getFeatures() {
		return features;
	}

	/**
	 * Points and features are never changed in place, so the copy shares them in lists of its own.
	 */
	@Override
	public ValueSeries copy() {
		ValueSeries copy = new ValueSeries(new ValueSeriesData(data.name, null, data.getVectors().clone()));
		copy.addFeatures(features);
		return copy;
	}

	@Override
	public String toString() {
		StringBuilder points = new StringBuilder();
		for (Vector v : data.getVectors()) {
			points.append(points.length() == 0 ? "" : ", ").append(Arrays.toString(v.values));
		}
		return data.name + " (" + data.length() + " points: " + points + ") " + features;
	}
}
