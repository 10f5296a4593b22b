/*
 * Pairs a source's name, which rows refer to, with a label; an empty label means the source has
 * none.
 */
package com.brabeza;

/**
 * A named source of rows; sources that share a label can be filtered together.
 */
public class Source {
	private final String name;
	private final String label;

	public Source(String name, String label) {
		this.name = name;
		this.label = label;
	}

	public String getName() {
		return name;
	}

	public String getLabel() {
		return label;
	}
}
