/*
 * Holds a named list of filter texts indexed by Column ordinal. setValues copies the list, so
 * later changes to the caller's list do not reach the state.
 */
package com.brabeza.format;

import java.util.ArrayList;

/**
 * A named set of column filter values, one per Column.
 */
public class FilterState {
	private String name;
	private ArrayList<String> values;

	public FilterState(String name, ArrayList<String> values) {
		this.name = name;
		setValues(values);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** What the state is shown as: its name. */
	public String getLabel() {
		return name;
	}

	public ArrayList<String> getValues() {
		return values;
	}

	public void setValues(ArrayList<String> values) {
		this.values = new ArrayList<String>(values);
	}

	/** True when no column is filtered. */
	public boolean isEmpty() {
		for (Column column : Column.values()) {
			String value = values.get(column.ordinal());
			// A column counts as unfiltered when its text is empty or is its any-value label; the
			// list must hold a value for every column.
			if (value.length() > 0 && !value.equals(column.anyLabel()))
				return false;
		}
		return true;
	}
}
