/*
 * Holds one public static flag, which stays false unless some code assigns it.
 */
package com.brabeza.format;

/**
 * Switch the code reads; left false.
 */
public class Switches {
	public static boolean alternate = false;
}
