/*
 * Callbacks for the start and end of a row transfer and for each batch of rows received.
 */
package com.brabeza.format;

import java.util.List;

import com.brabeza.Row;

/**
 * Told as a container receives rows.
 */
public interface DataListener {
	void started();

	void stopped();

	void rowsReceived(Row last, List<Row> rows);
}
