/*
 * Writes a connection id and a filter state as one tab-separated line. Example: id 3 and a state
 * named A with values x and y give filter, 3, A, x and y joined by tabs, with the values in Column
 * order.
 */
package com.brabeza.format;

/**
 * Tells the server a connection's new filter state.
 */
public class FilterUpdateRequest {
	private final int connectionId;
	private final FilterState state;

	public FilterUpdateRequest(int connectionId, FilterState state) {
		this.connectionId = connectionId;
		this.state = state;
	}

	/** The request as the line sent: "filter", the id, the name and the column values, tab-separated. */
	String toLine() {
		StringBuilder sb = new StringBuilder("filter\t").append(connectionId).append('\t').append(state.getName());
		for (String value : state.getValues())
			sb.append('\t').append(value);
		return sb.toString();
	}
}
