package com.brabeza.format;

/**
 * A selection in the sheet, as the toolbar remembers it for keyboard navigation.
 */
public class RowSelection {
}
