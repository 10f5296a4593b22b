/*
 * Keeps a time zone built from the string decode restores, and creates start and end calendars in
 * that zone on demand, each init call replacing its calendar with a new one set to the current
 * time.
 */
package com.brabeza.format;

import java.util.Calendar;
import java.util.TimeZone;

public class CalendarHelper {

	Calendar startCalendar;
	Calendar endCalendar;
	/**
	 * This reads timeZoneId, a static field set during class initialization, which completes
	 * before any instance field initializer runs.
	 */
	TimeZone timeZone = TimeZone.getTimeZone(timeZoneId);
	private static final String timeZoneId = decode("");

	public CalendarHelper() {		
	}
		
	public void initStartCalendar(){
		startCalendar = Calendar.getInstance(timeZone);
	}

	public void initEndCalendar(){
		endCalendar = Calendar.getInstance(timeZone);
	}

	// Restores an obfuscated string literal.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 109;
				break;
			case 1:
				key = 26;
				break;
			case 2:
				key = 46;
				break;
			case 3:
				key = 46;
				break;
			default:
				key = 33;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
