/*
 * Enumerates the date formats a document can use, each tagged with the order in which its day,
 * month and year appear. A format's id is its ordinal, so reordering the constants changes ids.
 * MainDocument stores the constant's name instead.
 */
package com.brabeza;

import com.brabeza.format.Preferences;

/**
 * The date formats a document can be shown in, in the order DateFormats lists them.
 */
public enum DateFormatCode {
	DD_MM_YY_HH_MM(DateOrder.DMY),
	DD_MM_YY(DateOrder.DMY),
	DD_MMMMM_YYYY_HH_MM(DateOrder.DMY),
	DD_MMMMM_YYYY(DateOrder.DMY),
	DD_MMM_HH_MM(DateOrder.DMY),
	DD_MMM_YY(DateOrder.DMY),
	DD_MMMMM(DateOrder.DMY),
	DD_MMM(DateOrder.DMY),
	EEE_DD_MM_YY_HH_MM(DateOrder.DMY),
	EEE_DD_MM_YY(DateOrder.DMY),
	EEE_DD_MMM_YY(DateOrder.DMY),
	EEE_HH_MM(DateOrder.DMY),
	DD_MM(DateOrder.DMY),
	DD(DateOrder.DMY),
	HH_MM(DateOrder.DMY),
	EEE_DD_MMM(DateOrder.DMY),
	EEE_DD_MM(DateOrder.DMY),
	EEE_DD(DateOrder.DMY),
	DD_MM_YYYY(DateOrder.DMY),
	YYYY_MM_DD(DateOrder.YMD);

	/**
	 * Every constant but YYYY_MM_DD is day-first.
	 */
	private final DateOrder formatFirst;

	DateFormatCode(DateOrder formatFirst) {
		this.formatFirst = formatFirst;
	}

	/** The id: the position in the list, which is also the index of the options dialog's date choice. */
	public int getValue() {
		return ordinal();
	}

	public DateOrder getFormatFirst() {
		return formatFirst;
	}

	/** DateFormats builds every format with the one separator the user chose. */
	public String getDateSeparator() {
		// Reads the shared preference on every call, so all constants return the same separator
		// and a change is seen at once.
		return Preferences.dateSeparator().get();
	}
}
