/*
 * Settles the edition once, when the object is built from the licence file. The result stays demo
 * unless the file reads, names a known edition, and its key passes that edition's validator.
 */
package com.brabeza.format;

import java.io.FileReader;
import java.util.Properties;

/**
 * The edition named by the licence file, a plain key=value text with the lines
 * edition (an Edition name), key and, for a pro key, owner.
 * The edition counts only when its key passes that edition's validator; otherwise it is demo.
 */
public class LicenseInfo {
	public enum Edition { demoCode, proCode, expressCode, trialCode, proTrialCode }

	private Edition edition = Edition.demoCode;

	public LicenseInfo() {
		Properties p = new Properties();
		Edition named;
		try (FileReader reader = new FileReader(AppSupport.licensePath())) {
			p.load(reader);
			// An empty or unknown edition name throws here, as does an unreadable file. Either way
			// the constructor returns with the demo edition.
			named = Edition.valueOf(p.getProperty("edition", ""));
		}
		catch (Exception e) {
			return;
		}
		String key = p.getProperty("key", "");
		// Pro keys are bound to the owner, while express and both trial editions check the key
		// alone. Naming demo is never valid, which still leaves demo.
		boolean valid = switch (named) {
			case proCode -> new KeyValidator().validate(key, p.getProperty("owner", ""));
			case expressCode -> new SerialValidator().validate(key);
			case trialCode, proTrialCode -> new TrialValidator().validate(key);
			default -> false;
		};
		if (valid) edition = named;
	}

	public Edition edition() {
		return edition;
	}
}
