package com.brabeza.format;

/**
 * The hint for the mode radio that goes with OptionsDialog.getSecondaryKey().
 */
class FormatActionListener3 extends FormatActionListener {

    FormatActionListener3(OptionsDialog dialog) {
        super(dialog);
    }

    String hintText() {
        return OptionsDialog.getSecondaryKey();
    }
}
