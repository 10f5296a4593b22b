/*
 * Holds two global integer switches in static fields.
 */
package com.brabeza.format;

/**
 * Switches the code reads; left 0.
 */
public class AppFlags {
	public static int flag = 0;
	public static int state = 0;
}
