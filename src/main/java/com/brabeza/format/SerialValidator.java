/*
 * Checks the serial's shape with a regular expression, then recomputes its two-digit check value
 * from the first ten digits.
 */
package com.brabeza.format;

/**
 * Express serials: three groups of four digits joined by '-'.
 * The last two digits are the sum of the first ten digits, each times its position (1 to 10), modulo 97.
 */
public class SerialValidator {
	public boolean validate(String key) {
		if (!key.matches("(\\d{4}-){2}\\d{4}")) return false;
		String digits = key.replace("-", "");
		int sum = 0;
		for (int i = 0; i < 10; i++) {
			sum += (digits.charAt(i) - '0') * (i + 1);
		}
		// For example, in 1234-5678-9091 the weighted digits sum to 285, and 285 % 97 is 91, which
		// matches the last two digits.
		return Integer.parseInt(digits.substring(10)) == sum % 97;
	}
}
