/*
 * Holds one static string shared by every panel; PanelAction switches it between "on" and empty.
 */
package com.brabeza.spv;

/**
 * The raw-value mode of the entry panel: "" while it is off.
 */
class FormatState {
	private static String rawValue = "";

	static String getRawValue() {
		return rawValue;
	}

	static void setRawValue(String rawValue) {
		FormatState.rawValue = rawValue;
	}
}
