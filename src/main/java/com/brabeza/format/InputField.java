/*
 * Caps the field at the dialog's shared field size and sends Enter presses to the given listener
 * as action events.
 */
package com.brabeza.format;

import java.awt.event.ActionListener;

import javax.swing.JTextField;

/**
 * A text field of the options dialog that reports Enter to its listener.
 */
public class InputField extends JTextField {

    public InputField(ActionListener listener, String text) {
        super(text);
        setMaximumSize(OptionsDialog.getFieldSize());
        addActionListener(listener);
    }
}
