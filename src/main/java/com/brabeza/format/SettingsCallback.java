package com.brabeza.format;

/**
 * Told when a stored setting changes.
 */
public interface SettingsCallback {
}
