/*
 * Checks a pro key in two steps. The first step tests its shape with a pattern. The second is a
 * checksum test that ties the key to its owner.
 */
package com.brabeza.format;

import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

/**
 * Pro keys: four groups of four upper-case hex digits joined by '-'.
 * The last group is the low 16 bits of the CRC32 of the first three groups followed by the owner name.
 */
public class KeyValidator {
	public boolean validate(String key, String owner) {
		if (!key.matches("([0-9A-F]{4}-){3}[0-9A-F]{4}")) return false;
		CRC32 crc = new CRC32();
		// Characters 0 to 13 are the first three groups with both dashes. Leading and trailing
		// spaces of the owner do not count.
		crc.update((key.substring(0, 14) + owner.trim()).getBytes(StandardCharsets.UTF_8));
		// Character 15 onward is the last group. Read as hex it gives 0 to 65535, the same range
		// as the low 16 bits it is compared with.
		return Integer.parseInt(key.substring(15), 16) == (int) (crc.getValue() & 0xFFFF);
	}
}
