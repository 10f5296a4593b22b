/*
 * Reuses the status box's handling unchanged, pointing it at Column.TYPE instead.
 */
package com.brabeza.format;

/**
 * Turns the type box's choice into the type column's filter.
 */
public class TypeSelectionListener extends StatusSelectionListener {
	public TypeSelectionListener(FilterToolBar toolBar, String anyLabel) {
		super(toolBar, anyLabel, Column.TYPE);
	}
}
