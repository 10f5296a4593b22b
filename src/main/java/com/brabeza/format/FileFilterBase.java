/*
 * Base for file chooser filters: a subclass gives one extension, and accept lets folders through
 * so the user can browse. hasExtension lowers the name in the root locale, so "A.TXT" matches
 * ".txt" whatever the user's locale.
 */
package com.brabeza.format;

import java.io.File;
import java.util.Locale;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter showing folders and the files with one extension.
 */
public abstract class FileFilterBase extends FileFilter {
	// The extension with its dot, in lower case.
	public abstract String extension();

	public boolean hasExtension(String fileName) {
		return fileName.toLowerCase(Locale.ROOT).endsWith(extension());
	}

	@Override
	public boolean accept(File file) {
		return file.isDirectory() || hasExtension(file.getName());
	}

	@Override
	public String getDescription() {
		return "*" + extension();
	}
}
