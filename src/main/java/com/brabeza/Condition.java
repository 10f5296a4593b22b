/*
 * Lists the three tests a FilterRange can apply to a value.
 */
package com.brabeza;

/**
 * How a filter range compares a value.
 */
public enum Condition {
	IS_ANY_VALUE, EQUALS, BETWEEN
}
