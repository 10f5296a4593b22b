/*
 * Installs a document filter that drops any insert or replacement whose text holds a non-digit, so
 * typing or pasting such text leaves the field unchanged. The initial text is set before the
 * filter is installed, so it is not checked.
 */
package com.brabeza.format;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * A text field that takes digits only.
 */
public class IntegerField extends JTextField {

    public IntegerField(String text, int columns) {
        super(text, columns);
        // Fixes the maximum size at the preferred size, so layouts do not stretch the field.
        setMaximumSize(getPreferredSize());
        ((AbstractDocument) getDocument()).setDocumentFilter(new DocumentFilter() {
            public void insertString(FilterBypass bypass, int offset, String text, AttributeSet attributes)
                    throws BadLocationException {
                if (text.matches("\\d*")) {
                    super.insertString(bypass, offset, text, attributes);
                }
            }

            public void replace(FilterBypass bypass, int offset, int length, String text, AttributeSet attributes)
                    throws BadLocationException {
                // A null text is a plain deletion and is let through.
                if (null == text || text.matches("\\d*")) {
                    super.replace(bypass, offset, length, text, attributes);
                }
            }
        });
    }
}
