/*
 * Holds one global lock flag, which starts out false.
 */
package com.brabeza.format;

/**
 * While locked, a filter state is not applied to the toolbar.
 */
public class FilterLock {
	private static boolean locked = false;

	public static boolean isLocked() {
		return locked;
	}
}
