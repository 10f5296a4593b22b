/*
 * Stores the oldest time and the span in milliseconds, then places any date by proportion; dates
 * outside the range land outside 0..width.
 */
package com.brabeza.format;

import java.util.Date;

/**
 * Maps dates from oldest..newest linearly onto 0..width.
 */
public class ValueAxis {
	private final long start;
	private final long span;
	private final int width;

	ValueAxis(Date oldest, Date newest, int width) {
		start = oldest.getTime();
		span = newest.getTime() - start;
		this.width = width;
	}

	// With a single date, it lies at the end of the axis.
	public double project(Date date) {
		// For example, with oldest 0 ms, newest 1000 ms and width 200, a date at 250 ms maps to
		// 50.0.
		return span == 0 ? width : (double) (date.getTime() - start) * width / span;
	}
}
