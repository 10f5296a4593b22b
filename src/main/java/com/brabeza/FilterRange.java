/*
 * Models one test of a column filter and builds, parses and writes lists of them. Every date
 * factory funnels through ofType, which wraps one BETWEEN range of two dates in a new list. parse
 * turns filter text back into ranges by splitting on the separator. It tries each part as a
 * bracketed date range and falls back to a plain value. toText writes the inverse form, and the
 * static matches ORs a list's ranges against one value.
 */
package com.brabeza;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;

import com.brabeza.format.DateUtils;

/**
 * One condition of a column filter. A column's filter is a list of ranges,
 * any one of which lets a value through; MainDocument.formatRanges writes
 * such a list as text and parse reads it back.
 */
public class FilterRange {
	/** Kinds of range: a plain value, a date range within its bounds, an open one without them. */
	public static final int VALUE = 0;
	public static final int WITHIN = 2;
	public static final int OPEN_WITHIN = 3;

	/**
	 * Joins ranges in filter text; parse quotes it before splitting, because a bare | is regex
	 * alternation.
	 */
	static final String SEPARATOR = "|";
	private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";
	/**
	 * Sits between the two dates of a range, as in [start..end] or (start..end).
	 */
	private static final String BOUNDS = "..";

	private final int type;
	private final Condition condition;
	private final Object from;
	private final Object to;
	/**
	 * Used only by BETWEEN: true lets a value equal to a bound through, false needs it strictly
	 * inside.
	 */
	private final boolean inclusive;

	public FilterRange(int type, Condition condition, Object from, Object to, boolean inclusive) {
		this.type = type;
		this.condition = condition;
		this.from = from;
		this.to = to;
		this.inclusive = inclusive;
	}

	public static LinkedList<FilterRange> ofType(int type, Date from, Date to) {
		LinkedList<FilterRange> ranges = new LinkedList<FilterRange>();
		// The inclusive flag comes from the type alone: OPEN_WITHIN leaves its bounds out, every
		// other type keeps them.
		ranges.add(new FilterRange(type, Condition.BETWEEN, from, to, type != OPEN_WITHIN));
		return ranges;
	}

	public static LinkedList<FilterRange> dateRange(Date from, Date to) {
		return ofType(WITHIN, from, to);
	}

	/** The whole days from the first date's day to the second's. */
	public static LinkedList<FilterRange> dayRange(Date from, Date to) {
		// Adding a day and then taking away a second puts the end at 23:59:59 of the second date's
		// day, so the inclusive range covers both whole days.
		GregorianCalendar end = dayStart(to);
		end.add(Calendar.DAY_OF_YEAR, 1);
		end.add(Calendar.SECOND, -1);
		return ofType(WITHIN, dayStart(from).getTime(), end.getTime());
	}

	public static LinkedList<FilterRange> onDate(Date date) {
		return dayRange(date, date);
	}

	/** A period of a past base date: closed keeps its bounds, open leaves them out. */
	public static LinkedList<FilterRange> pastRange(Date from, Date to, boolean closed) {
		return ofType(closed ? WITHIN : OPEN_WITHIN, from, to);
	}

	/** As long a period as from..to, ending now. */
	public static LinkedList<FilterRange> duration(Date from, Date to) {
		// Keeps the length of from..to but moves it to end at this instant: a two-hour span gives
		// now minus two hours up to now.
		long now = System.currentTimeMillis();
		return ofType(WITHIN, new Date(now - (to.getTime() - from.getTime())), new Date(now));
	}

	/** As long a period as from..to, ending at the past base period's end. */
	public static LinkedList<FilterRange> pastDuration(Date from, Date to) {
		return ofType(WITHIN, from, to);
	}

	public static LinkedList<FilterRange> lastHour() {
		return untilNow(Calendar.HOUR_OF_DAY, 1);
	}

	public static LinkedList<FilterRange> last24Hours() {
		return untilNow(Calendar.HOUR_OF_DAY, 24);
	}

	public static LinkedList<FilterRange> lastWeek() {
		return untilNow(Calendar.DAY_OF_YEAR, 7);
	}

	public static LinkedList<FilterRange> last30Days() {
		return untilNow(Calendar.DAY_OF_YEAR, 30);
	}

	public static LinkedList<FilterRange> last90Days() {
		return untilNow(Calendar.DAY_OF_YEAR, 90);
	}

	public static LinkedList<FilterRange> lastYear() {
		return untilNow(Calendar.YEAR, 1);
	}

	private static LinkedList<FilterRange> untilNow(int field, int amount) {
		// Now is read before the subtraction, so the end stays the moment of the call.
		// Calendar.add follows real month and year lengths, so lastYear steps back one calendar
		// year.
		Calendar start = Calendar.getInstance();
		Date now = start.getTime();
		start.add(field, -amount);
		return ofType(WITHIN, start.getTime(), now);
	}

	private static GregorianCalendar dayStart(Date date) {
		GregorianCalendar day = new GregorianCalendar();
		day.setTime(date);
		// Zeroes the hours through milliseconds and leaves the day unchanged.
		DateUtils.truncate(day, false);
		return day;
	}

	/**
	 * Reads a column value back into ranges. With isLabel the text is a source
	 * label and the ranges are the names of the sources that carry it.
	 */
	public static LinkedList<FilterRange> parse(String text, boolean isLabel, MainDocument doc) {
		// Every branch returns a new list; it is empty only when a label matches no source.
		LinkedList<FilterRange> ranges = new LinkedList<FilterRange>();
		if (isLabel) {
			// Each source whose label equals the text exactly adds an EQUALS range on its name, so
			// the ranges match source names, not the label.
			for (Source source : doc.getSources()) {
				if (text.equals(source.getLabel())) {
					ranges.add(new FilterRange(VALUE, Condition.EQUALS, source.getName(), null, true));
				}
			}
			return ranges;
		}
		// Empty text is the any-value form formatRanges writes, so it reads back as one
		// IS_ANY_VALUE range.
		if (text.length() == 0) {
			ranges.add(new FilterRange(VALUE, Condition.IS_ANY_VALUE, null, null, true));
			return ranges;
		}
		for (String part : text.split(java.util.regex.Pattern.quote(SEPARATOR))) {
			ranges.add(parseOne(part));
		}
		return ranges;
	}

	private static FilterRange parseOne(String part) {
		// k must lie past the opening bracket, and the brackets must pair, so text like [a..b) is
		// read as a plain value.
		int k = part.indexOf(BOUNDS);
		boolean open = part.startsWith("(") && part.endsWith(")");
		if (k > 0 && (open || (part.startsWith("[") && part.endsWith("]")))) {
			SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN);
			try {
				// The first date lies between the bracket and the bounds, the second between the
				// bounds and the closing bracket; if either fails to parse, the part becomes a
				// plain value.
				return ofType(open ? OPEN_WITHIN : WITHIN, format.parse(part.substring(1, k)),
						format.parse(part.substring(k + BOUNDS.length(), part.length() - 1))).getFirst();
			} catch (ParseException e) {
				// not a date range: taken as a plain value below
			}
		}
		return new FilterRange(VALUE, Condition.EQUALS, part, null, true);
	}

	/** This range as text; "" for any value. */
	String toText() {
		// Inverse of parseOne: EQUALS writes its value, BETWEEN writes the bracketed dates down to
		// seconds, and IS_ANY_VALUE writes nothing.
		switch (condition) {
			case EQUALS:
				return String.valueOf(from);
			case BETWEEN:
				SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN);
				boolean open = type == OPEN_WITHIN;
				return (open ? "(" : "[") + format.format((Date) from) + BOUNDS
						+ format.format((Date) to) + (open ? ")" : "]");
			default:
				return "";
		}
	}

	boolean isAnyValue() {
		return condition == Condition.IS_ANY_VALUE;
	}

	public boolean matches(Object value) {
		switch (condition) {
			case IS_ANY_VALUE:
				return true;
			case EQUALS:
				// Compares text forms, so the integer 5 matches a range read from the text "5"; a
				// null value never matches.
				return value != null && String.valueOf(from).equals(String.valueOf(value));
			default:
				// Only BETWEEN reaches here; a value that is not a date fails the test instead of
				// failing the cast.
				if (!(value instanceof Date))
					return false;
				Date date = (Date) value;
				int afterStart = date.compareTo((Date) from);
				int beforeEnd = ((Date) to).compareTo(date);
				// For a date exactly on a bound, one of the two comparisons is zero: inclusive
				// ranges accept zero, open ranges need both strictly positive.
				return inclusive ? afterStart >= 0 && beforeEnd >= 0 : afterStart > 0 && beforeEnd > 0;
		}
	}

	/** True when any of the ranges lets the value through. */
	public static boolean matches(List<FilterRange> ranges, Object value) {
		// An empty list lets nothing through.
		for (FilterRange range : ranges) {
			if (range.matches(value))
				return true;
		}
		return false;
	}
}
