/*
 * Sends log text to standard error and, where the user must see it, also to the main window's
 * status line. The log methods reach the status line only at WARNING or above. The status,
 * message, alert and show methods always reach it, and both paths use the same level prefix.
 */
package com.brabeza.format;

import javax.swing.SwingUtilities;

/**
 * Writes messages to standard error; what the user must see (status, shown
 * messages, alerts, warnings and errors) also goes to the main window's status line.
 */
public class Logger {
	/**
	 * Levels are compared by size: any value from 20 up counts as a warning, and any from 30 up as
	 * an error.
	 */
	public static final int INFO = 10;
	public static final int WARNING = 20;
	public static final int ERROR = 30;

	/**
	 * Volatile so that text written by one thread is seen by a reader on another.
	 */
	private static volatile String lastMessage = null;

	public static void info(String text) {
		log(INFO, text);
	}

	public static void warn(String text) {
		log(WARNING, text);
	}

	public static void error(String text) {
		log(ERROR, text);
	}

	public static void log(String text) {
		log(INFO, text);
	}

	public static void logAt(int level, String text) {
		log(level, text);
	}

	public static void log(int level, String text) {
		System.err.println(prefix(level) + text);
		if (level >= WARNING)
			tell(level, text);
	}

	public static void status(String text) {
		show(INFO, text);
	}

	public static void message(int level, String text) {
		show(level, text);
	}

	public static void alert(int level, String text) {
		show(level, text);
	}

	public static void show(int level, String text) {
		System.err.println(prefix(level) + text);
		tell(level, text);
	}

	/** The last text that reached the user. */
	public static String lastMessage() {
		return lastMessage;
	}

	private static String prefix(int level) {
		return level >= ERROR ? "Error: " : level >= WARNING ? "Warning: " : "";
	}

	private static void tell(int level, String text) {
		final String shown = prefix(level) + text;
		lastMessage = shown;
		// Before the window exists, the text is still kept as the last message but shown nowhere.
		// Otherwise the status update is queued to the Swing event thread.
		if (SPVFrame.mainFrame != null) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					SPVFrame.mainFrame.showStatus(shown);
				}
			});
		}
	}
}
