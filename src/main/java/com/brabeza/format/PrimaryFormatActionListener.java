/*
 * Gives FormatActionListener its hint, read again from the options dialog's primary key on every
 * call.
 */
package com.brabeza.format;

/**
 * The hint for the mode radio that goes with OptionsDialog.getPrimaryKey().
 */
class PrimaryFormatActionListener extends FormatActionListener {

    PrimaryFormatActionListener(OptionsDialog dialog) {
        super(dialog);
    }

    String hintText() {
        return OptionsDialog.getPrimaryKey();
    }
}
