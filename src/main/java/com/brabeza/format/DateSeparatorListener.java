/*
 * Handles the separator combo. When a different separator is selected, it saves it to preferences,
 * rebuilds the formats and redraws the samples, in that order, because the formats read the
 * preference.
 */
package com.brabeza.format;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Stores a newly chosen date separator and redraws the date samples with it.
 */
class DateSeparatorListener implements ItemListener {
    private String separator;

    DateSeparatorListener(OptionsDialog dialog, String initialSeparator) {
        separator = initialSeparator;
    }

    public void itemStateChanged(ItemEvent event) {
        String chosen = (String) OptionsDialog.getSeparatorCombo().getSelectedItem();
        // Deselect events and reselecting the current separator do nothing, so each real change is
        // handled once.
        if (event.getStateChange() != ItemEvent.SELECTED || chosen.equals(separator)) {
            return;
        }
        separator = chosen;
        Preferences.dateSeparator().set(chosen);
        DateFormats.refreshFormats();
        OptionsDialog.refreshDates();
    }
}
