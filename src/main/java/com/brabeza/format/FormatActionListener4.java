package com.brabeza.format;

/**
 * The hint for the mode radio that goes with OptionsDialog.getTertiaryKey().
 */
class FormatActionListener4 extends FormatActionListener {

    FormatActionListener4(OptionsDialog dialog) {
        super(dialog);
    }

    String hintText() {
        return OptionsDialog.getTertiaryKey();
    }
}
