/*
 * Keeps the options dialog's length field in step with its unit combo box. On each new choice it
 * writes the stored length for that unit, read through the dialog's static getters.
 */
package com.brabeza.format;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

/**
 * Shows the stored length of the chosen unit (the first or the second) in the length field.
 */
class LengthUnitListener implements ItemListener {

    LengthUnitListener(OptionsDialog dialog) {
        // the dialog's helpers are static: nothing of it to keep
    }

    public void itemStateChanged(ItemEvent event) {
        // A change of choice fires a deselect for the old item and a select for the new one, so
        // acting only on the select writes the field once.
        if (event.getStateChange() != ItemEvent.SELECTED) {
            return;
        }
        // Index 0 takes the first unit's length; any other index takes the alternative length.
        boolean firstUnit = ((JComboBox) event.getSource()).getSelectedIndex() == 0;
        int length = firstUnit ? OptionsDialog.getLength() : OptionsDialog.getAltLength();
        OptionsDialog.getLengthField().setText(Integer.toString(length));
    }
}
