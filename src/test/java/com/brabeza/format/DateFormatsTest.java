/*
 * The test changes the global date separator, so the After hook resets it for the tests that
 * follow.
 */
package com.brabeza.format;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/**
 * A new date separator reaches the formats with a four-digit year.
 */
public class DateFormatsTest {
	@After
	public void resetSeparator() {
		Preferences.dateSeparator().reset();
	}

	@Test
	public void refreshRebuildsTheFourDigitYearFormatsWithTheNewSeparator() {
		Preferences.dateSeparator().reset();
		// A pattern is read once under the default separator before the change, so the assertions
		// below follow a refresh rather than a first build.
		DateFormats.getPattern(DateFormats.ddMmYyyyId, "");
		Preferences.dateSeparator().set("/");
		DateFormats.refreshFormats();
		assertTrue(DateFormats.getPattern(DateFormats.ddMmYyyyId, "").contains("/"));
		assertTrue(DateFormats.getPattern(DateFormats.yyyyMmDdId, "").contains("/"));
	}
}
