/*
 * On each action, sets the dialog's hint label to what hintText returns, which is empty for every
 * mode; the dialog passed in is not kept.
 */
package com.brabeza.format;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Puts the hint of the chosen mode beside the mode radios (as buildSecurityPanel does);
 * the first mode has none.
 */
class FormatActionListener implements ActionListener {

    FormatActionListener(OptionsDialog dialog) {
        // the dialog's helpers are static: nothing of it to keep
    }

    public void actionPerformed(ActionEvent event) {
        OptionsDialog.getHintLabel().setText(hintText());
    }

    String hintText() {
        return "";
    }
}
