/*
 * Loads, holds and saves one document. open feeds each line to addRecord, which looks at the first
 * tab field and adds a source, adds a row or applies a setting. saveAs writes settings, then
 * sources, then rows, in the same record forms. The getters return the document's own lists, so a
 * caller that changes one changes the document. formatRanges writes filter lists in the text form
 * that FilterRange.parse reads back.
 */
package com.brabeza;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import com.brabeza.format.LicenseInfo;

/**
 * An open document: its rows, its sources and its settings. On disk it is a
 * plain text file of tab-separated records, one a line:
 * <pre>
 * setting  firstDayOfWeek|dateFormat|excluded|extra  value
 * source   name  label
 * row      id  status  type  yyyy-MM-dd HH:mm  level  source name  value
 * </pre>
 * Lines starting with # are comments.
 */
public class MainDocument implements TransactionSource {
	public static final String SOURCE = "source";
	public static final String ROW = "row";
	private static final String SETTING = "setting";
	private static final String TAB = "\t";
	private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm";

	private static String fontName = null;

	private final List<Row> rows = new ArrayList<Row>();
	private final LinkedList<Source> sources = new LinkedList<Source>();
	private final ArrayList<Integer> excludedIds = new ArrayList<Integer>();
	private boolean extraFlag = false;
	/**
	 * Starts at the default locale's first day of the week until a setting record overrides it.
	 */
	private int firstDayOfWeek = Calendar.getInstance().getFirstDayOfWeek();
	private DateFormatCode dateFormatCode = DateFormatCode.DD_MM_YY;

	public static MainDocument open(String path) throws IOException {
		MainDocument doc = new MainDocument();
		BufferedReader reader = new BufferedReader(new FileReader(path));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				doc.addRecord(line);
			}
		} finally {
			reader.close();
		}
		return doc;
	}

	/**
	 * Reads one record of the file format; returns the row it added, if any.
	 */
	public Row addRecord(String line) throws IOException {
		// Blank lines and comment lines add nothing.
		if (line.trim().length() == 0 || line.startsWith("#"))
			return null;
		// The -1 limit keeps trailing empty fields, such as a blank label or value, in the array.
		String[] f = line.split(TAB, -1);
		try {
			if (f[0].equals(SOURCE)) {
				// A source line without a label field gets an empty label.
				sources.add(new Source(f[1], f.length > 2 ? f[2] : ""));
			} else if (f[0].equals(ROW)) {
				// A row needs all eight fields: id, status, type, date, level, source name and
				// value, with id, level and value as integers.
				Row row = new Row(Integer.parseInt(f[1]), f[2], f[3],
						new SimpleDateFormat(DATE_PATTERN).parse(f[4]),
						Integer.parseInt(f[5]), f[6], Integer.parseInt(f[7]));
				rows.add(row);
				return row;
			} else if (f[0].equals(SETTING)) {
				readSetting(f[1], f[2]);
			} else {
				throw new IOException("unknown record: " + line);
			}
		} catch (ParseException | RuntimeException e) {
			throw new IOException("bad record: " + line, e);
		}
		return null;
	}

	/**
	 * Setting names other than these four are ignored.
	 */
	private void readSetting(String name, String value) {
		if (name.equals("firstDayOfWeek")) {
			firstDayOfWeek = Integer.parseInt(value);
		} else if (name.equals("dateFormat")) {
			// The value is the constant's name, the form saveAs writes.
			dateFormatCode = DateFormatCode.valueOf(value);
		} else if (name.equals("extra")) {
			extraFlag = Boolean.parseBoolean(value);
		} else if (name.equals("excluded")) {
			// Ids are comma-separated; empty pieces, including the single piece of an empty value,
			// are skipped.
			for (String id : value.split(",")) {
				if (id.trim().length() > 0)
					excludedIds.add(Integer.valueOf(id.trim()));
			}
		}
	}

	public void saveAs(String path) throws LicenseException {
		// The licence is checked before the file is opened, so the demo edition creates no file.
		if (new LicenseInfo().edition() == LicenseInfo.Edition.demoCode)
			throw new LicenseException("the demo edition does not save documents");
		try {
			PrintWriter out = new PrintWriter(new FileWriter(path));
			out.println(SETTING + TAB + "firstDayOfWeek" + TAB + firstDayOfWeek);
			out.println(SETTING + TAB + "dateFormat" + TAB + dateFormatCode.name());
			out.println(SETTING + TAB + "extra" + TAB + extraFlag);
			// The ids are joined with commas, the form readSetting splits.
			StringBuilder ids = new StringBuilder();
			for (Integer id : excludedIds)
				ids.append(ids.length() > 0 ? "," : "").append(id);
			out.println(SETTING + TAB + "excluded" + TAB + ids);
			for (Source s : sources)
				out.println(SOURCE + TAB + s.getName() + TAB + s.getLabel());
			// Dates are written to the minute with the pattern addRecord parses, so seconds are
			// not saved.
			SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN);
			for (Row r : rows) {
				out.println(ROW + TAB + r.getId() + TAB + r.getStatus() + TAB + r.getType() + TAB
						+ format.format(r.getDate()) + TAB + r.getLevel() + TAB + r.getResource()
						+ TAB + r.getValue());
			}
			out.close();
		} catch (IOException e) {
			// Write failures come out unchecked, wrapped in IllegalStateException.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Text of a column filter, as FilterRange.parse reads it; "" lets any value through.
	 */
	public String formatRanges(LinkedList<FilterRange> ranges) {
		StringBuilder sb = new StringBuilder();
		// A null list, like any list that holds an any-value range, gives empty text, which parse
		// reads as any value.
		if (ranges == null)
			return "";
		for (FilterRange range : ranges) {
			if (range.isAnyValue())
				return "";
			// Every range after the first is preceded by the separator.
			sb.append(sb.length() > 0 ? FilterRange.SEPARATOR : "").append(range.toText());
		}
		return sb.toString();
	}

	public List<Row> getRows() {
		return rows;
	}

	public LinkedList<Source> getSources() {
		return sources;
	}

	/** The labels that the sources carry. */
	public Set<String> getSourceLabels() {
		// The TreeSet sorts the labels and drops duplicates; empty labels are left out.
		Set<String> labels = new TreeSet<String>();
		for (Source s : sources) {
			if (s.getLabel().length() > 0)
				labels.add(s.getLabel());
		}
		return labels;
	}

	public ArrayList<Integer> getExcludedIds() {
		return excludedIds;
	}

	public boolean isExtraFlag() {
		return extraFlag;
	}

	public int getFirstDayOfWeek() {
		return firstDayOfWeek;
	}

	public DateFormatCode getDateFormatCode() {
		return dateFormatCode;
	}

	public static void setFontName(String name) {
		fontName = name;
	}
}
