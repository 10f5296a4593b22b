/*
 * Builds the chart's view of a list of rows in one pass. It keeps a copy of the rows, a label made
 * of the source name and the default-formatted date for each row, and each row's value, and it
 * builds ChartSettings for the time span. The three lists share indexes, so the i-th label and the
 * i-th value belong to the i-th row.
 */
package com.brabeza.format;

import java.util.LinkedList;
import java.util.List;

import com.brabeza.Row;

/**
 * What PriceChartPanel draws: the rows, a label and a value for each, and the selected one.
 */
public class ChartDataModel {
	public static int flag = 0;

	private final LinkedList<Row> data;
	private final LinkedList<String> labels = new LinkedList<String>();
	private final LinkedList<Integer> values = new LinkedList<Integer>();
	private final int selectedIndex;
	private final int width;
	private final ChartSettings settings;

	public ChartDataModel(List<Row> rows, int selectedIndex, int width) {
		data = new LinkedList<Row>(rows);
		for (Row row : rows) {
			labels.add(row.getResource() + " " + DateFormats.formatWithDefault(row.getDate()));
			values.add(row.getValue());
		}
		this.selectedIndex = selectedIndex;
		this.width = width;
		settings = new ChartSettings(rows, width);
	}

	public ChartSettings getSettings() {
		return settings;
	}

	public LinkedList<String> getLabels() {
		return labels;
	}

	public LinkedList<Integer> getValues() {
		return values;
	}

	public int getWidth() {
		return width;
	}

	public LinkedList<Row> getData() {
		return data;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	// The smallest step of 1, 2 or 5 times a power of ten that reaches maxValue in at most five ticks.
	public int getStep(int maxValue) {
		// Example: for 37 the trial steps are 1, 2 and 5, each reaching only 25 in five ticks,
		// then 10, which reaches 50, so the step is 10. The long product keeps the test from
		// overflowing, and zero or less gives 1.
		for (int base = 1; ; base *= 10) {
			for (int m : new int[] {1, 2, 5}) {
				if (5L * m * base >= maxValue) return m * base;
			}
		}
	}
}
