/*
 * Declares a single callback, loadSettings, which receives the document that was just opened.
 */
package com.brabeza.format;

import com.brabeza.MainDocument;

/**
 * Told when a document is opened, to take the settings it carries.
 */
public interface SettingsListener {
	void loadSettings(MainDocument doc);
}
