/*
 * Renders list entries by reusing one label. Each call sets the entry's text, the icon that
 * AnnotationDialog gives for that text, and the list's selection colours or normal colours.
 */
package com.brabeza.format;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Shows a note type name with its icon.
 */
public class TypeCellRenderer extends JLabel implements ListCellRenderer<Object> {
	public TypeCellRenderer() {
		// A JLabel that is not opaque never paints its background, so without this the background
		// set for each cell would not show.
		setOpaque(true);
	}

	public Component getListCellRendererComponent(JList<?> list, Object value, int index,
			boolean isSelected, boolean cellHasFocus) {
		String name = value == null ? "" : value.toString();
		setText(name);
		setIcon(AnnotationDialog.getIcon(name));
		setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
		setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
		return this;
	}
}
