/*
 * directory creates the folder and any missing parents on each call before returning the path; the
 * path is returned even if creation fails.
 */
package com.brabeza.format;

import java.io.File;

/**
 * The folder sub inside base, created when missing.
 */
public class DirectoryResolver {
	private final File folder;

	public DirectoryResolver(String base, String sub) {
		folder = new File(base, sub);
	}

	public String directory() {
		folder.mkdirs();
		return folder.getPath();
	}
}
