/*
 * Has the single constant DATE; no other mode exists.
 */
package com.brabeza.format;

/**
 * What a DatePickerDialog picks.
 */
public enum PickerMode {
	DATE
}
