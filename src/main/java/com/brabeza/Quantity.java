/*
 * Holds a length and its unit and writes it with the locale's number format, so 1234.5 metres
 * shows as "1,234.5 m" in an English locale.
 */
package com.brabeza;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * A length: a value in a unit, written for a locale.
 */
public class Quantity {
	private final double value;
	private final LengthUnit unit;
	private final Locale context;

	public Quantity(double value, LengthUnit unit, Locale context) {
		this.value = value;
		this.unit = unit;
		this.context = context;
	}

	public double getValue() {
		return value;
	}

	public String toString() {
		return NumberFormat.getNumberInstance(context).format(value) + " " + unit.getSymbol();
	}
}
