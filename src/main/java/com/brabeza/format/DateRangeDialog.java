/*
 * Reuses DatePickerDialog.pick with two spinners, the first for the start and the second for the
 * end, and keeps the outcome in static fields. After a cancel the previous dates stay.
 */
package com.brabeza.format;

import java.awt.Frame;
import java.util.Date;

/**
 * Asks for a start and an end date; result 1 after OK, 2 after cancel.
 */
public class DateRangeDialog {
	private static int result = 2;
	private static Date startDate = null;
	private static Date endDate = null;

	public static void show(Frame owner) {
		Date[] dates = DatePickerDialog.pick(owner, 2);
		result = dates == null ? 2 : 1;
		if (dates != null) {
			startDate = dates[0];
			endDate = dates[1];
		}
	}

	public static int getResult() {
		return result;
	}

	public static Date getStartDate() {
		return startDate;
	}

	public static Date getEndDate() {
		return endDate;
	}
}
