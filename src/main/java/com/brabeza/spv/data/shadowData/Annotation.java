/*
 * An immutable value: the id, type and text are fixed at construction and only read back, with no
 * checks on them.
 */
package com.brabeza.spv.data.shadowData;

/**
 * A note on a row: its type (one of the note type names) and its text.
 */
public class Annotation {
	private final long id;
	private final String type;
	private final String text;

	public Annotation(long id, String type, String text) {
		this.id = id;
		this.type = type;
		this.text = text;
	}

	public long getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getText() {
		return text;
	}
}
