/*
 * Checks what the window shows straight after starting on DOCUMENT, and that a toolbar built with
 * false as its third argument is visible.
 */
package com.brabeza.format;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/**
 * The start shows the document's rows, levels and sources.
 */
public class StartTest extends ProgramTest {
	@Test
	public void windowOffersTheLevelsAndSourcesAndShowsEveryRow() throws Exception {
		FilterToolBar toolBar = startOn(DOCUMENT);
		assertEquals(Arrays.asList(FilterToolBar.levelAny, FilterToolBar.levelAll, "1", "2", "3"),
				items(toolBar.getLevelBox()));
		// The sources come first, then their labels with a leading space: north and south, taken
		// from the three source records.
		assertEquals(Arrays.asList(FilterToolBar.resourceAny, "alpha", "beta", "gamma", " north", " south"),
				items(toolBar.getResourceBox()));
		assertEquals(Arrays.asList(1, 2, 3, 4), shownIds());
	}

	@Test
	public void aToolbarOutOfCompactModeIsVisibleToo() throws Exception {
		startOn(DOCUMENT);
		FilterToolBar[] full = new FilterToolBar[1];
		onEdt(() -> full[0] = new FilterToolBar("Filter", SPVFrame.mainFrame, false));
		assertTrue(full[0].isVisible());
	}
}
