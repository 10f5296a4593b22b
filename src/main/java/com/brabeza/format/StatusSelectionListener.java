/*
 * Turns a combo box action into a filter for one column. Events are dropped while the toolbar is
 * refreshing. A null choice or the any label stores null ranges; any other item is parsed into
 * ranges. select then stores the ranges on the toolbar and tells its owner that the filter
 * changed, so the sheet can be rebuilt.
 */
package com.brabeza.format;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;

import javax.swing.JComboBox;

import com.brabeza.FilterRange;

/**
 * Turns the status box's choice into the status column's filter.
 */
public class StatusSelectionListener implements ActionListener {
	protected final FilterToolBar toolBar;
	private final String anyLabel;
	private final Column column;

	public StatusSelectionListener(FilterToolBar toolBar, String anyLabel) {
		this(toolBar, anyLabel, Column.STATUS);
	}

	protected StatusSelectionListener(FilterToolBar toolBar, String anyLabel, Column column) {
		this.toolBar = toolBar;
		this.anyLabel = anyLabel;
		this.column = column;
	}

	public void actionPerformed(ActionEvent e) {
		// While FilterToolBar.isRefreshing holds, events return here without touching any filter.
		if (FilterToolBar.isRefreshing(toolBar))
			return;
		Object item = ((JComboBox) e.getSource()).getSelectedItem();
		// A cleared box (null) and the any label both store null, which select treats as allowing
		// any value.
		if (item == null || item.equals(anyLabel))
			select(toolBar, column, null);
		else
			choose(item.toString());
	}

	/**
	 * This is protected so that a subclass can turn the text into ranges another way; here the
	 * text goes through the toolbar's own parser.
	 */
	protected void choose(String item) {
		select(toolBar, column, FilterToolBar.parseRangesFor(toolBar, item));
	}

	/** Stores a column's ranges (null: any value) and tells the toolbar's owner. */
	static void select(FilterToolBar toolBar, Column column, LinkedList<FilterRange> ranges) {
		FilterToolBar.updateColumnFor(toolBar, column, ranges);
		FilterToolBar.getOwner(toolBar).filterChanged(true, toolBar);
	}
}
