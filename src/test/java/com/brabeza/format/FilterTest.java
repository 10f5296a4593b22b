/*
 * Each test starts on DOCUMENT, selects combo box items on the event thread, and then reads the
 * ids of the rows the sheet holds.
 */
package com.brabeza.format;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

/**
 * Locally, the toolbar's choices leave the matching rows in the sheet.
 */
public class FilterTest extends ProgramTest {
	@Test
	public void levelChoiceLeavesThatLevelsRows() throws Exception {
		FilterToolBar toolBar = startOn(DOCUMENT);
		onEdt(() -> toolBar.getLevelBox().setSelectedItem("1"));
		// Rows 1 and 4 are DOCUMENT's level-1 rows.
		assertEquals(Arrays.asList(1, 4), shownIds());
	}

	@Test
	public void resourceChoiceLeavesThatSourcesRowsAlongsideTheLevel() throws Exception {
		FilterToolBar toolBar = startOn(DOCUMENT);
		onEdt(() -> toolBar.getResourceBox().setSelectedItem("beta"));
		assertEquals(Arrays.asList(2, 4), shownIds());
		// Filters combine: beta alone leaves rows 2 and 4, and adding level 1 keeps only row 4.
		onEdt(() -> toolBar.getLevelBox().setSelectedItem("1"));
		assertEquals(Arrays.asList(4), shownIds());
	}

	@Test
	public void labelEntryLeavesTheRowsOfItsSourcesAndTheFirstEntryShowsAll() throws Exception {
		FilterToolBar toolBar = startOn(DOCUMENT);
		// " north" covers alpha and beta, which gives rows 1, 2 and 4; index 0, the any entry,
		// then restores all the rows.
		onEdt(() -> toolBar.getResourceBox().setSelectedItem(" north"));
		assertEquals(Arrays.asList(1, 2, 4), shownIds());
		onEdt(() -> toolBar.getResourceBox().setSelectedIndex(0));
		assertEquals(Arrays.asList(1, 2, 3, 4), shownIds());
	}
}
