/*
 * Asks for dates with spinners in a modal confirm dialog and keeps the outcome in static fields,
 * which callers read after show returns. DateRangeDialog shares pick.
 */
package com.brabeza.format;

import java.awt.Frame;
import java.awt.GridLayout;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

/**
 * Asks for one date; result 1 after OK, 2 after cancel.
 */
public class DatePickerDialog {
	/**
	 * Static, so all callers see the last picker's outcome; stays 2 until OK is pressed.
	 */
	private static int result = 2;
	private static Date date = null;

	/** Shows the picker; DATE, the one mode, picks a day and time. */
	public static void show(Frame owner, PickerMode mode) {
		Date[] dates = pick(owner, 1);
		result = dates == null ? 2 : 1;
		// After a cancel the previous date stays, so read it only when the result is 1.
		if (dates != null)
			date = dates[0];
	}

	public static int getResult() {
		return result;
	}

	public static Date getDate() {
		return date;
	}

	/** Asks for count dates in a modal dialog; null when cancelled. */
	static Date[] pick(Frame owner, int count) {
		JSpinner[] spinners = new JSpinner[count];
		// One spinner per grid row, 5 pixels apart; each spinner starts at the current time.
		JPanel panel = new JPanel(new GridLayout(count, 1, 5, 5));
		for (int i = 0; i < count; i++) {
			spinners[i] = new JSpinner(new SpinnerDateModel());
			panel.add(spinners[i]);
		}
		// Closing the window counts as cancelling, since anything other than OK returns null.
		if (JOptionPane.showConfirmDialog(owner, panel, "", JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION)
			return null;
		Date[] dates = new Date[count];
		for (int i = 0; i < count; i++)
			dates[i] = (Date) spinners[i].getValue();
		return dates;
	}
}
