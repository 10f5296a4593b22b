/*
 * Supplies FormatActionListener's hint text from OptionsDialog.getSecondaryKey() and passes the
 * dialog to the base constructor unchanged.
 */
package com.brabeza.format;

/**
 * The hint for the mode radio that goes with OptionsDialog.getSecondaryKey().
 */
class SecondaryFormatActionListener extends FormatActionListener {

    SecondaryFormatActionListener(OptionsDialog dialog) {
        super(dialog);
    }

    String hintText() {
        return OptionsDialog.getSecondaryKey();
    }
}
