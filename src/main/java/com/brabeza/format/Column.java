/*
 * Names the filtered columns; each column's ordinal is the index of its value in a FilterState.
 */
package com.brabeza.format;

/**
 * The filtered columns, in the order of the toolbar's values.
 */
public enum Column {
	STATUS, TYPE, DATE, LEVEL, RESOURCE;

	/** The toolbar's "any value" entry for this column. */
	String anyLabel() {
		switch (this) {
			case STATUS:
				return FilterToolBar.statusAny;
			case TYPE:
				return FilterToolBar.typeAny;
			case DATE:
				return FilterToolBar.dateAny;
			case LEVEL:
				return FilterToolBar.levelAny;
			// RESOURCE is the only column left, so it takes the default.
			default:
				return FilterToolBar.resourceAny;
		}
	}
}
