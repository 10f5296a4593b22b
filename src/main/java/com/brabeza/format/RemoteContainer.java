/*
 * Fills a MainDocument from the lines a RemoteSession reads and notifies the registered listeners.
 * One fetch runs in this order: data listeners hear started, then get the rows and the last row.
 * Reference listeners then get the document's sources, and data listeners finally hear stopped.
 * Listeners must be added before fetch to hear it.
 */
package com.brabeza.format;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.brabeza.MainDocument;
import com.brabeza.Row;

/**
 * The document as a server sends it: receives its records and tells the listeners.
 */
public class RemoteContainer {
	private final MainDocument document = new MainDocument();
	private final List<DataListener> dataListeners = new ArrayList<DataListener>();
	private final List<ReferenceListener> referenceListeners = new ArrayList<ReferenceListener>();
	/**
	 * Only grows: it keeps the highest level seen across every fetch, starting from zero.
	 */
	private int levelCount = 0;

	public void addDataListener(DataListener listener) {
		dataListeners.add(listener);
	}

	public void addReferenceListener(ReferenceListener listener) {
		referenceListeners.add(listener);
	}

	public MainDocument getDocument() {
		return document;
	}

	/** Highest level among the rows received. */
	public int getLevelCount() {
		return levelCount;
	}

	/** Reads the records the server sends up to its end line. */
	public void fetch(RemoteSession session) throws IOException {
		for (DataListener l : dataListeners)
			l.started();
		List<Row> rows = new ArrayList<Row>();
		Row last = null;
		String line;
		// Reading stops at the end line or when the stream closes. Either way the listeners below
		// are still told.
		while ((line = session.readLine()) != null && !line.equals(RemoteSession.END)) {
			Row row = document.addRecord(line);
			// Lines for which addRecord returns null give no row and are left out of the batch and
			// the level count.
			if (row != null) {
				rows.add(row);
				levelCount = Math.max(levelCount, row.getLevel());
				last = row;
			}
		}
		// If no row arrived, listeners get a null last row and an empty list.
		for (DataListener l : dataListeners)
			l.rowsReceived(last, rows);
		for (ReferenceListener l : referenceListeners)
			l.sourcesReceived(document.getSources());
		for (DataListener l : dataListeners)
			l.stopped();
	}
}
