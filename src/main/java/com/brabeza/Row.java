/*
 * Holds one fixed document entry as MainDocument reads and writes it, plus a note that can be
 * changed. The resource field holds a source name, which label filters match against, and the date
 * is what date ranges test.
 */
package com.brabeza;

import java.util.Date;

import com.brabeza.spv.data.shadowData.Annotation;

/**
 * One entry of a document: what the sheet shows and the filters match.
 */
public class Row implements AnnotationTarget {
	private final int id;
	private final String status;
	private final String type;
	private final Date date;
	private final int level;
	private final String resource;
	private final int value;
	/**
	 * The only state that can change; null until a note is attached.
	 */
	private Annotation annotation = null;

	/**
	 * Takes the values straight from a row record without checking them.
	 */
	public Row(int id, String status, String type, Date date, int level, String resource, int value) {
		this.id = id;
		this.status = status;
		this.type = type;
		this.date = date;
		this.level = level;
		this.resource = resource;
		this.value = value;
	}

	public int getId() {
		return id;
	}

	public String getStatus() {
		return status;
	}

	public String getType() {
		return type;
	}

	public Date getDate() {
		return date;
	}

	public int getLevel() {
		return level;
	}

	/** Name of the source this row comes from. */
	public String getResource() {
		return resource;
	}

	public int getValue() {
		return value;
	}

	public Annotation getAnnotation() {
		return annotation;
	}

	public void setAnnotation(Annotation annotation) {
		this.annotation = annotation;
	}
}
