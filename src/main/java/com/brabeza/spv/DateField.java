/*
 * An InputField given TransactionEntryPanel's small size as both its preferred and its maximum
 * size, so layouts do not stretch it.
 */
package com.brabeza.spv;

import java.awt.event.ActionListener;

import com.brabeza.format.InputField;

/**
 * A short field for a date typed in the default date format.
 */
class DateField extends InputField {

	DateField(ActionListener listener, String text) {
		super(listener, text);
		setPreferredSize(TransactionEntryPanel.getSmallSize());
		setMaximumSize(TransactionEntryPanel.getSmallSize());
	}
}
