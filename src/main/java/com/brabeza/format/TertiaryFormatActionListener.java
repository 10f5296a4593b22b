/*
 * Supplies FormatActionListener's hint text from OptionsDialog.getTertiaryKey() and passes the
 * dialog to the base constructor unchanged.
 */
package com.brabeza.format;

/**
 * The hint for the mode radio that goes with OptionsDialog.getTertiaryKey().
 */
class TertiaryFormatActionListener extends FormatActionListener {

    TertiaryFormatActionListener(OptionsDialog dialog) {
        super(dialog);
    }

    String hintText() {
        return OptionsDialog.getTertiaryKey();
    }
}
