/*
 * Setting the maximum size as well as the preferred size keeps box layouts from widening the label
 * beyond the given dimension.
 */
package com.brabeza.spv;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;

/**
 * A label of a fixed size and font, for the title rows of the entry panel.
 */
public class TitleLabel extends JLabel {

	public TitleLabel(String text, Dimension size, Font font) {
		super(text);
		setPreferredSize(size);
		setMaximumSize(size);
		setFont(font);
	}
}
