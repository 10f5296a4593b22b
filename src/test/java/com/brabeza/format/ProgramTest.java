/*
 * Base class for the UI tests. It writes a document into a JUnit temporary folder, starts
 * SPVFrame.main on it, and finds components by walking the frame's component tree. Swing work goes
 * through invokeAndWait so that assertions see its results, and each test's frame is disposed on
 * the event thread afterwards.
 */
package com.brabeza.format;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import com.brabeza.Row;

/**
 * Starts the program as a user does, on a document written for the test.
 */
abstract class ProgramTest {
	/** Three sources, two sharing a label, and rows on three levels. */
	static final String DOCUMENT = "source\talpha\tnorth\nsource\tbeta\tnorth\nsource\tgamma\tsouth\n"
			+ "row\t1\topen\tbuy\t2026-12-01 09:30\t1\talpha\t120\n"
			+ "row\t2\tclosed\tsell\t2026-12-02 10:00\t2\tbeta\t80\n"
			+ "row\t3\topen\tbuy\t2026-12-03 11:15\t3\tgamma\t45\n"
			+ "row\t4\tnew\tsell\t2026-12-04 12:00\t1\tbeta\t60\n";

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	String write(String content) throws Exception {
		// TemporaryFolder.newFile throws if the name already exists, so write can run only once
		// per test.
		File file = temp.newFile("doc.spv");
		Files.writeString(file.toPath(), content);
		return file.getPath();
	}

	FilterToolBar startOn(String content) throws Exception {
		SPVFrame.main(new String[] { write(content) });
		return find(SPVFrame.mainFrame, FilterToolBar.class);
	}

	@After
	public void close() throws Exception {
		onEdt(() -> SPVFrame.mainFrame.dispose());
	}

	static void onEdt(Runnable job) throws Exception {
		SwingUtilities.invokeAndWait(job);
	}

	/**
	 * Searches depth first in component order, descending into a child before its later siblings;
	 * the first match wins, and the result is null when nothing matches.
	 */
	static <T> T find(Container container, Class<T> type) {
		for (Component c : container.getComponents()) {
			if (type.isInstance(c))
				return type.cast(c);
			if (c instanceof Container) {
				T found = find((Container) c, type);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	static List<Object> items(JComboBox box) {
		List<Object> items = new ArrayList<Object>();
		for (int i = 0; i < box.getItemCount(); i++)
			items.add(box.getItemAt(i));
		return items;
	}

	/** Ids of the rows the sheet shows. */
	static List<Integer> shownIds() throws Exception {
		List<Integer> ids = new ArrayList<Integer>();
		onEdt(() -> {
			// Reads the model's own list on the event thread, so the ids come in the model's
			// order, whatever order the view shows.
			for (Row row : ((SheetModel) find(SPVFrame.mainFrame, JTable.class).getModel()).getRows())
				ids.add(row.getId());
		});
		return ids;
	}
}
