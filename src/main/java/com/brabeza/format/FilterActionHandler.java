/*
 * Keeps the toolbar whose actions it handles, in a package-visible field.
 */
package com.brabeza.format;

/**
 * Handles the actions of one filter toolbar.
 */
public class FilterActionHandler {
	final FilterToolBar toolBar;

	public FilterActionHandler(FilterToolBar toolBar) {
		this.toolBar = toolBar;
	}
}
