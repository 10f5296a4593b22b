package com.brabeza.format;

/**
 * The hint for the mode radio that goes with OptionsDialog.getPrimaryKey().
 */
class FormatActionListener2 extends FormatActionListener {

    FormatActionListener2(OptionsDialog dialog) {
        super(dialog);
    }

    String hintText() {
        return OptionsDialog.getPrimaryKey();
    }
}
