/*
 * Helpers that cut a calendar back to the start of its day or month and map months to quarters.
 */
package com.brabeza.format;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Calendar helpers for the date filters.
 */
public class DateUtils {
	/** Sets the calendar to the start of its day, or of its month. */
	public static void truncate(GregorianCalendar calendar, boolean toMonth) {
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		if (toMonth)
			calendar.set(Calendar.DAY_OF_MONTH, 1);
	}

	/** Quarter, 1 to 4, of a Calendar month (0 to 11). */
	public static int quarterOf(int month) {
		// Example: Calendar month 4 gives 4 / 3 + 1 = 2, and month 11 gives 4.
		return month / 3 + 1;
	}
}
