/*
 * Reads and inspects a licence data file of key=value lines. Every query parses the whole text
 * into a fresh map, and nothing is kept between calls. Callers therefore pass the text from read
 * to matches, isExpired and isRestricted in any order.
 */
package com.brabeza.format;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;

/**
 * The data file: plain key=value lines status (an int), end (yyyy-MM-dd), restricted (true/false)
 * and check, the CRC32 as eight upper-case hex digits of "status|end|restricted".
 */
public class LicenseFiles {
	public static boolean exists(String path) {
		File file = new File(path);
		return file.isFile() && file.canRead();
	}

	public static String read(String path) throws IOException {
		return Files.readString(Path.of(path));
	}

	// True when the file carries this status code and its check value holds over its fields.
	public static boolean matches(String content, int statusCode) {
		Map<String, String> f = fields(content);
		CRC32 crc = new CRC32();
		// The checksum runs over the raw field text joined by '|', in the order status, end,
		// restricted. A check value made in any other order will not match.
		crc.update((f.get("status") + "|" + f.get("end") + "|" + f.get("restricted")).getBytes(StandardCharsets.UTF_8));
		// Status is compared as text, so a stored 07 does not match code 7. The check must be
		// eight upper-case digits with leading zeros, as %08X writes it.
		return String.valueOf(statusCode).equals(f.get("status"))
			&& String.format("%08X", crc.getValue()).equals(f.get("check"));
	}

	// An end date that is past, or none that can be read.
	public static boolean isExpired(String content) {
		try {
			// An end date equal to today is still valid; only a later day counts as expired.
			return LocalDate.now().isAfter(LocalDate.parse(fields(content).get("end")));
		}
		catch (RuntimeException e) {
			return true;
		}
	}

	public static boolean isRestricted(String content) {
		// Only the exact lower-case text true restricts; any other value, or no such line, does
		// not.
		return "true".equals(fields(content).get("restricted"));
	}

	private static Map<String, String> fields(String content) {
		Map<String, String> f = new HashMap<String, String>();
		// \R matches any line break, so files with either line ending parse alike.
		for (String line : content.split("\\R")) {
			int k = line.indexOf('=');
			// Lines without '=', or starting with it, are skipped. The value keeps any later '=',
			// and a repeated key keeps its last value.
			if (k > 0) f.put(line.substring(0, k).trim(), line.substring(k + 1).trim());
		}
		return f;
	}
}
