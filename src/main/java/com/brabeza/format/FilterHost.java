/*
 * Callback that a toolbar's owner implements to hear of filter changes.
 */
package com.brabeza.format;

/**
 * What a FilterToolBar lives in: told when the toolbar's values change.
 */
public interface FilterHost {
	void filterChanged(boolean local, FilterToolBar toolbar);
}
