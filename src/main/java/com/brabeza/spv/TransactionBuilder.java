/*
 * Gathers optional parts of a transaction through setters, where null, or an empty raw value,
 * means the part was not entered. validate checks the parts against each other, and describe lists
 * the parts that were set. Setters may be called in any order and more than once, and the last
 * value wins. Nothing is ever cleared, so a reused builder keeps its earlier parts.
 */
package com.brabeza.spv;

import java.util.ArrayList;
import java.util.Date;

import com.brabeza.Quantity;
import com.brabeza.TransactionSource;
import com.brabeza.format.DateFormats;

/**
 * Collects what the entry panel read from its fields, checks it and sums it up.
 */
class TransactionBuilder {
	private TransactionSource source = null;
	private String rawValue = "";
	private Date date = null;
	private Date startDate = null;
	private Date endDate = null;
	private Date extraDate = null;
	/**
	 * The count is boxed so that null can mean no count was given.
	 */
	private Integer count = null;
	private Quantity amount = null;
	private Quantity extraAmount = null;
	private Quantity total = null;

	void setSource(TransactionSource source) {
		this.source = source;
	}

	void setRawValue(String rawValue) {
		this.rawValue = rawValue;
	}

	void setDate(Date date) {
		this.date = date;
	}

	void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	void setExtraDate(Date extraDate) {
		this.extraDate = extraDate;
	}

	void setCount(int count) {
		this.count = count;
	}

	void setAmount(Quantity amount) {
		this.amount = amount;
	}

	void setExtraAmount(Quantity extraAmount) {
		this.extraAmount = extraAmount;
	}

	void setTotal(Quantity total) {
		this.total = total;
	}

	// what is wrong with the transaction for that source; empty when nothing is
	ArrayList<String> validate(TransactionSource source) {
		ArrayList<String> messages = new ArrayList<String>();
		// The source passed in must be the very object set earlier; an equal but distinct source
		// still fails this check.
		if (null == source || source != this.source) {
			messages.add("There is no document for the transaction.");
		}
		// When no start date was set, the plain date serves as the start for both comparisons
		// below.
		Date start = null != startDate ? startDate : date;
		if (null != start && null != endDate && endDate.before(start)) {
			messages.add("The end date is before the start date.");
		}
		if (null != start && null != extraDate && extraDate.before(start)) {
			messages.add("The second date is before the start date.");
		}
		if (null != count && count <= 0) {
			messages.add("The count must be above zero.");
		}
		// Each amount that is not positive adds its own message, so two bad amounts add the same
		// text twice.
		for (Quantity quantity : new Quantity[] { amount, extraAmount, total }) {
			if (null != quantity && quantity.getValue() <= 0) {
				messages.add("The amount must be above zero.");
			}
		}
		return messages;
	}

	// one line naming each part that was set
	String describe() {
		ArrayList<String> parts = new ArrayList<String>();
		addPart(parts, "date", date);
		addPart(parts, "from", startDate);
		addPart(parts, "to", endDate);
		addPart(parts, "second date", extraDate);
		addPart(parts, "count", count);
		addPart(parts, "amount", amount);
		addPart(parts, "extra", extraAmount);
		addPart(parts, "total", total);
		// An empty raw value is passed as null so it is left out like the unset parts; for
		// example, a count of 3 alone gives "count 3".
		addPart(parts, "raw", rawValue.isEmpty() ? null : rawValue);
		return String.join(", ", parts);
	}

	private static void addPart(ArrayList<String> parts, String name, Object value) {
		if (null != value) {
			parts.add(name + " " + (value instanceof Date
					? DateFormats.formatWithDefault((Date) value) : value));
		}
	}
}
