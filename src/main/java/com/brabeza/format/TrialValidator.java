/*
 * Checks a trial key through three gates in order: its shape by regular expression, its checksum
 * by recomputing CRC32 over the eight date characters, and its expiry against today's local date.
 */
package com.brabeza.format;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.zip.CRC32;

/**
 * Trial keys: the end date as yyyyMMdd, '-', then the CRC32 of that date as eight upper-case hex digits.
 * A key passes until its end date is over.
 */
public class TrialValidator {
	public boolean validate(String key) {
		if (!key.matches("\\d{8}-[0-9A-F]{8}")) return false;
		CRC32 crc = new CRC32();
		crc.update(key.substring(0, 8).getBytes(StandardCharsets.UTF_8));
		if (Long.parseLong(key.substring(9), 16) != crc.getValue()) return false;
		try {
			// isAfter is strict, so the key still passes on its end date. A date with a correct
			// checksum that cannot exist, such as month 13, ends in the catch block below.
			return !LocalDate.now().isAfter(LocalDate.parse(key.substring(0, 8), DateTimeFormatter.BASIC_ISO_DATE));
		}
		catch (DateTimeParseException e) {
			return false;
		}
	}
}
