/*
 * Keeps no reference to the dialog it is given. On each action it calls the static
 * OptionsDialog.refreshPasswordRow, so an instance holds no state.
 */
package com.brabeza.format;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows or hides the password row of the options dialog when its toggle is pressed.
 */
class ToggleListener implements ActionListener {

    ToggleListener(OptionsDialog dialog) {
        // the dialog's helpers are static: nothing of it to keep
    }

    public void actionPerformed(ActionEvent event) {
        OptionsDialog.refreshPasswordRow();
    }
}
