/*
 * Supplies the ".spv" extension used for exported documents.
 */
package com.brabeza.format;

/**
 * Exported documents.
 */
public class SpvFileFilter extends FileFilterBase {
	@Override
	public String extension() {
		// The returned extension includes its leading dot.
		return ".spv";
	}
}
