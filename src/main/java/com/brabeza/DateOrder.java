/*
 * Names the three orders in which a date's parts can be written.
 */
package com.brabeza;

/**
 * Which part a date shows first: day, month or year.
 */
public enum DateOrder {
	DMY, MDY, YMD
}
