/*
 * Each press checks whether the shared FormatState value is empty, stores "on" or empty to match,
 * and tells TransactionEntryPanel the new state. The panel argument is not kept.
 */
package com.brabeza.spv;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The entry panel's toggle: each press turns the raw-value mode on or off.
 */
class PanelAction extends AbstractAction {

	PanelAction(TransactionEntryPanel panel, String name) {
		super(name);
	}

	public void actionPerformed(ActionEvent e) {
		boolean on = FormatState.getRawValue().isEmpty();
		FormatState.setRawValue(on ? "on" : "");
		TransactionEntryPanel.setAltText(on);
	}
}
