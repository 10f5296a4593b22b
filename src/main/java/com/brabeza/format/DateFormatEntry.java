/*
 * Holds one format's two patterns and its id. resolve picks the alternative pattern only when the
 * kind parses as MDY, and the main pattern for day-first and year-first kinds.
 */
package com.brabeza.format;

import com.brabeza.DateOrder;

/**
 * One date format: its pattern, the pattern for month-first dates, and its id.
 */
class DateFormatEntry {
    private final String pattern;
    private final String altPattern;
    private final int id;

    DateFormatEntry(String pattern, String altPattern, int id) {
        this.pattern = pattern;
        this.altPattern = altPattern;
        this.id = id;
    }

    // the pattern for a date kind: month-first kinds use the alternative pattern
    String resolve(String kind) {
        return DateFormats.parseDateOrder(kind) == DateOrder.MDY ? altPattern : pattern;
    }

    int getId() {
        return id;
    }
}
