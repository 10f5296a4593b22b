/*
 * Lists the options dialog's date samples again on every action, through the dialog's static
 * refresh; the dialog passed in is not kept.
 */
package com.brabeza.format;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Lists the date samples again when another date kind is chosen.
 */
class DateModeListener implements ActionListener {

    DateModeListener(OptionsDialog dialog) {
        // the dialog's helpers are static: nothing of it to keep
    }

    public void actionPerformed(ActionEvent event) {
        OptionsDialog.refreshDates();
    }
}
