/*
 * Signals a refused operation; MainDocument.saveAs throws it in the demo edition.
 */
package com.brabeza;

/**
 * Thrown when the licence does not allow an operation.
 */
public class LicenseException extends Exception {
	public LicenseException(String message) {
		super(message);
	}
}
