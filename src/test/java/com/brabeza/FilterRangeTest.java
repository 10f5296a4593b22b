/*
 * JUnit creates a new instance for each test, so every test gets a fresh MainDocument. The tests
 * cover the format and parse round trip, bound inclusion, label expansion and record rejection.
 */
package com.brabeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.Date;
import java.util.LinkedList;

import org.junit.Test;

/**
 * The rules the filters rest on: formatRanges and parse read each other, and a range matches or not.
 */
public class FilterRangeTest {
	private final MainDocument doc = new MainDocument();

	@Test
	public void formatAndParseReadEachOther() {
		LinkedList<FilterRange> ranges = FilterRange.ofType(FilterRange.OPEN_WITHIN, new Date(0), new Date(86400000L));
		ranges.addAll(FilterRange.dateRange(new Date(1000L), new Date(2000L)));
		ranges.add(new FilterRange(FilterRange.VALUE, Condition.EQUALS, "beta", null, true));
		String text = doc.formatRanges(ranges);
		// The round trip compares text rather than objects, so it holds whenever format, then
		// parse, then format again gives the same string; the second assertion checks that empty
		// text parses to nothing.
		assertEquals(text, doc.formatRanges(FilterRange.parse(text, false, doc)));
		assertEquals("", doc.formatRanges(FilterRange.parse("", false, doc)));
	}

	@Test
	public void closedRangesKeepTheirBoundsAndOpenOnesLeaveThemOut() {
		Date from = new Date(1000L);
		Date to = new Date(2000L);
		// The third argument decides whether the bounds are included. With true the start at 1000
		// ms matches; with false it does not. At 1500 ms the date lies inside and matches either
		// way, while 2001 ms lies past the end.
		assertTrue(FilterRange.matches(FilterRange.pastRange(from, to, true), from));
		assertFalse(FilterRange.matches(FilterRange.pastRange(from, to, false), from));
		assertTrue(FilterRange.matches(FilterRange.pastRange(from, to, false), new Date(1500L)));
		assertFalse(FilterRange.matches(FilterRange.pastRange(from, to, true), new Date(2001L)));
		assertFalse(FilterRange.matches(FilterRange.parse("2", false, doc), 3));
		assertTrue(FilterRange.matches(FilterRange.parse("2", false, doc), 2));
	}

	@Test
	public void aLabelStandsForTheSourcesThatCarryIt() throws IOException {
		// Records are tab-separated as source, name and label; parsing with true lets the label
		// north stand for alpha.
		doc.addRecord("source\talpha\tnorth");
		doc.addRecord("source\tgamma\tsouth");
		LinkedList<FilterRange> north = FilterRange.parse("north", true, doc);
		assertTrue(FilterRange.matches(north, "alpha"));
		assertFalse(FilterRange.matches(north, "gamma"));
	}

	@Test(expected = IOException.class)
	public void aMalformedRecordStopsTheDocumentFromOpening() throws IOException {
		// This row has three fields, where DOCUMENT's rows carry eight.
		doc.addRecord("row\t1\topen");
	}
}
