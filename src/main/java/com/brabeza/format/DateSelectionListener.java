/*
 * Applies the date box's choice as date ranges, then tells the toolbar's owner of a local change,
 * so the owner sees the new ranges.
 */
package com.brabeza.format;

/**
 * Turns the date box's choice into date ranges through the toolbar.
 */
public class DateSelectionListener extends StatusSelectionListener {
	public DateSelectionListener(FilterToolBar toolBar, String anyLabel) {
		super(toolBar, anyLabel, Column.DATE);
	}

	@Override
	protected void choose(String item) {
		toolBar.applyDateSelection(item, null);
		FilterToolBar.getOwner(toolBar).filterChanged(true, toolBar);
	}
}
