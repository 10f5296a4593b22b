/*
 * Lists the length units with their symbols, indexed in the same order as the unit choice.
 */
package com.brabeza;

/**
 * The length units of the transaction entry panel's unit choice, in its order.
 */
public enum LengthUnit {
	MILLIMETRE("mm"), CENTIMETRE("cm"), METRE("m"), KILOMETRE("km"), MILE("mi");

	private final String symbol;

	LengthUnit(String symbol) {
		this.symbol = symbol;
	}

	/**
	 * The index must be 0 to 4; any other value makes the array access throw.
	 */
	public static LengthUnit getInstance(int index) {
		return values()[index];
	}

	public String getSymbol() {
		return symbol;
	}
}
