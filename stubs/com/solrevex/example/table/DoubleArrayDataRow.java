// Stand-in for the SolreVex host (see README): not part of the plug-in.
package com.solrevex.example.table;

import java.util.Arrays;

/**
 * The values of one row by column; a column written past the end widens the row, one never
 * written reads as missing (NaN).
 */
public class DoubleArrayDataRow {

	private double[] data;

	public DoubleArrayDataRow(double[] data) {
		this.data = data;
	}

	public double get(int column) {
		return column < data.length ? data[column] : Double.NaN;
	}

	public void set(int column, double value) {
		if (column >= data.length) {
			int old = data.length;
			data = Arrays.copyOf(data, column + 1);
			Arrays.fill(data, old, column, Double.NaN);
		}
		data[column] = value;
	}
}
