/*
 * Applies the resource combo box's choice as the resource column's filter. A choice is a label
 * entry when no source of the current document has that exact name. While restricted, such a
 * choice moves the box back to index 0 instead of filtering.
 */
package com.brabeza.format;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.brabeza.Source;

/**
 * Turns the resource box's choice, a source name or a label entry, into the
 * resource column's filter. Label entries are refused while restricted.
 */
public class ResourceSelectionAction extends AbstractAction {
	private final FilterToolBar toolBar;

	public ResourceSelectionAction(FilterToolBar toolBar) {
		this.toolBar = toolBar;
	}

	public void actionPerformed(ActionEvent e) {
		if (FilterToolBar.isRefreshing(toolBar))
			return;
		Object item = toolBar.getResourceBox().getSelectedItem();
		// No choice, or the any entry, clears the filter.
		if (item == null || item.equals(FilterToolBar.resourceAny)) {
			StatusSelectionListener.select(toolBar, Column.RESOURCE, null);
		} else if (isLabelEntry(item) && FilterToolBar.isRestricted(toolBar)) {
			toolBar.getResourceBox().setSelectedIndex(0);
		} else {
			StatusSelectionListener.select(toolBar, Column.RESOURCE,
					FilterToolBar.parseRangesFor(toolBar, item.toString()));
		}
	}

	private static boolean isLabelEntry(Object item) {
		// Names are compared exactly with equals; the first source that matches ends the search.
		for (Source source : SPVFrame.getDocument().getSources()) {
			if (source.getName().equals(item))
				return false;
		}
		return true;
	}
}
