/*
 * A password field capped at the dialog's shared field size; pressing Enter in it fires the given
 * listener.
 */
package com.brabeza.format;

import java.awt.event.ActionListener;

import javax.swing.JPasswordField;

/**
 * The password field of the options dialog; reports Enter to its listener.
 */
class PasswordInput extends JPasswordField {

    PasswordInput(ActionListener listener, String text) {
        super(text);
        setMaximumSize(OptionsDialog.getFieldSize());
        addActionListener(listener);
    }
}
