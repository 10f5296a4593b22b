/*
 * Finds the newest and oldest row dates in one pass and builds a ValueAxis over that span at the
 * given width.
 */
package com.brabeza.format;

import java.util.Date;
import java.util.List;

import com.brabeza.Row;

/**
 * The time span of the chart's rows.
 */
public class ChartSettings {
	private Date timestamp = null;
	private ValueAxis valueAxis = null;

	ChartSettings(List<Row> rows, int width) {
		Date oldest = null;
		for (Row row : rows) {
			Date date = row.getDate();
			// On ties the first date found is kept; each row needs a non-null date, since after
			// and before are called on it.
			if (timestamp == null || date.after(timestamp)) timestamp = date;
			if (oldest == null || date.before(oldest)) oldest = date;
		}
		if (timestamp != null) valueAxis = new ValueAxis(oldest, timestamp, width);
	}

	// The newest row date.
	public Date getTimestamp() {
		return timestamp;
	}

	// Null when there are no rows.
	public ValueAxis getValueAxis() {
		return valueAxis;
	}
}
