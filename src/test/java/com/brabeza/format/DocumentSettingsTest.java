/*
 * Runs the program on written documents and drives it on the event thread. One test walks through
 * the export file chooser; the other loads setting records and checks how they affect the access
 * checks and the resource box.
 */
package com.brabeza.format;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Export without a licence and the settings a document carries.
 */
public class DocumentSettingsTest extends ProgramTest {
	@Test
	public void exportWithoutLicenceIsRefusedAndWritesNothing() throws Exception {
		startOn(DOCUMENT);
		Logger.message(Logger.INFO, "before");
		// invokeLater returns at once, leaving the test free to find the chooser while the export
		// waits on it; the loop polls visible dialogs every 100 ms for up to ten seconds.
		SwingUtilities.invokeLater(() -> AppSupport.exportFile());
		JFileChooser chooser = null;
		for (int i = 0; i < 100 && chooser == null; i++) {
			Thread.sleep(100);
			for (java.awt.Window w : java.awt.Window.getWindows()) {
				if (w instanceof JDialog && w.isVisible())
					chooser = find((JDialog) w, JFileChooser.class);
			}
		}
		File target = new File(temp.getRoot(), "copy");
		JFileChooser shown = chooser;
		onEdt(() -> {
			shown.setSelectedFile(target);
			shown.approveSelection();
		});
		// Waits up to five seconds for any log message to replace the marker set before the
		// export.
		for (int i = 0; i < 100 && Logger.lastMessage().equals("before"); i++)
			Thread.sleep(50);
		assertFalse(new File(temp.getRoot(), "copy.spv").exists() || target.exists());
		assertTrue(Logger.lastMessage().startsWith("Error: "));
		// The chosen path is remembered even though nothing was written.
		assertEquals(target.getPath(), Preferences.current().lastPath());
	}

	@Test
	public void excludedIdsAndExtraFlagReachTheChecksAndRefuseALabelEntry() throws Exception {
		FilterToolBar toolBar = startOn("setting\texcluded\t3\nsetting\textra\ttrue\n" + DOCUMENT);
		assertFalse(AppSupport.isAllowed(3));
		assertTrue(AppSupport.isAllowed(1));
		assertTrue(FilterToolBar.isRestricted(toolBar));
		// The label entry, marked by its leading space, is refused: the box falls back to index 0
		// and all four rows stay shown.
		onEdt(() -> toolBar.getResourceBox().setSelectedItem(" north"));
		assertEquals(0, toolBar.getResourceBox().getSelectedIndex());
		assertEquals(Arrays.asList(1, 2, 3, 4), shownIds());
	}
}
