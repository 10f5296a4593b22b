/*
 * Applies the level combo box's current choice as the level column's filter, through the shared
 * StatusSelectionListener path.
 */
package com.brabeza.format;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Turns the level box's choice into the level column's filter.
 */
public class LevelSelectionAction extends AbstractAction {
	private final FilterToolBar toolBar;

	public LevelSelectionAction(FilterToolBar toolBar) {
		this.toolBar = toolBar;
	}

	public void actionPerformed(ActionEvent e) {
		// Choices made while the toolbar refills its own boxes are ignored, so a refresh does not
		// filter again.
		if (FilterToolBar.isRefreshing(toolBar))
			return;
		Object item = toolBar.getLevelBox().getSelectedItem();
		// No choice, or either catch-all entry, clears the column filter by passing null instead
		// of parsed ranges.
		boolean any = item == null || item.equals(FilterToolBar.levelAny) || item.equals(FilterToolBar.levelAll);
		StatusSelectionListener.select(toolBar, Column.LEVEL,
				any ? null : FilterToolBar.parseRangesFor(toolBar, item.toString()));
	}
}
