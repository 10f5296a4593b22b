/*
 * Logs an error text chosen by code; codes without their own text, such as 5 or 6, get a general
 * message that includes the number.
 */
package com.brabeza.format;

/**
 * Tells the user why a licence or data file check failed.
 */
public class ErrorCodes {
	// Always false, so that a check can return the report.
	public static boolean report(int code) {
		String text = switch (code) {
			case 1 -> "The data file is missing.";
			case 2 -> "The data file does not match this licence.";
			case 3 -> "The data file has expired.";
			case 4 -> "The licence key is not valid.";
			case 7 -> "The data file is restricted.";
			default -> "The licence check failed (code " + code + ").";
		};
		Logger.message(Logger.ERROR, text);
		return false;
	}
}
