/*
 * Wraps a java.util.prefs user node for this package. Each static factory returns a fresh Entry
 * that names one key and its default. Entries hold no value, so every get and set goes straight to
 * the shared node, and two entries for one key always agree. Values are stored as strings and
 * converted back according to the default's type.
 */
package com.brabeza.format;

/**
 * The user's settings, kept with java.util.prefs.
 */
public class Preferences {
	/**
	 * userNodeForPackage picks the node from the class's package, so the stored path follows the
	 * package name.
	 */
	private static final java.util.prefs.Preferences node =
			java.util.prefs.Preferences.userNodeForPackage(Preferences.class);
	/**
	 * A single shared instance; its methods only touch the node, so it holds no state of its own.
	 */
	private static final Preferences current = new Preferences();

	/** One typed setting; a setting never set reads as its default. */
	public static final class Entry<T> {
		private final String key;
		private final T defaultValue;

		Entry(String key, T defaultValue) {
			this.key = key;
			this.defaultValue = defaultValue;
		}

		@SuppressWarnings("unchecked")
		public T get() {
			// The null default tells an unset key apart from a key set to any text.
			String value = node.get(key, null);
			if (value == null)
				return defaultValue;
			// The default's runtime type chooses the conversion. Example: a stored "5" reads as
			// Integer 5 when the default is an Integer. Stored text that is not a number makes
			// Integer.valueOf throw NumberFormatException.
			if (defaultValue instanceof Integer)
				return (T) Integer.valueOf(value);
			// Boolean.valueOf gives true only for the text true, in any letter case; everything
			// else reads false.
			if (defaultValue instanceof Boolean)
				return (T) Boolean.valueOf(value);
			return (T) value;
		}

		public void set(T value) {
			// String.valueOf writes 7 as "7" and true as "true", the forms that get parses back.
			node.put(key, String.valueOf(value));
		}

		public void reset() {
			// After removal the key reads as its default again, and isDefault returns true.
			node.remove(key);
		}

		public boolean isDefault() {
			return node.get(key, null) == null;
		}

		public T getDefault() {
			return defaultValue;
		}
	}

	public static Entry<String> keyMode() { return new Entry<String>("keyMode", ""); }
	public static Entry<String> mode() { return new Entry<String>("mode", ""); }
	public static Entry<String> comboChoice() { return new Entry<String>("comboChoice", ""); }
	public static Entry<String> dateFormat() { return new Entry<String>("dateFormat", ""); }
	public static Entry<String> dateSeparator() { return new Entry<String>("dateSeparator", ""); }
	public static Entry<String> dateKind() { return new Entry<String>("dateKind", ""); }
	public static Entry<String> firstText() { return new Entry<String>("firstText", ""); }
	public static Entry<String> secondText() { return new Entry<String>("secondText", ""); }
	public static Entry<String> passwordText() { return new Entry<String>("passwordText", ""); }
	public static Entry<Integer> count() { return new Entry<Integer>("count", 1); }
	public static Entry<Integer> length() { return new Entry<Integer>("length", 1); }
	public static Entry<Integer> altLength() { return new Entry<Integer>("altLength", 1); }
	public static Entry<Integer> countNumber() { return new Entry<Integer>("countNumber", 0); }
	public static Entry<Boolean> extraOption() { return new Entry<Boolean>("extraOption", false); }
	public static Entry<Boolean> optionFlag() { return new Entry<Boolean>("optionFlag", false); }
	public static Entry<Boolean> passwordFlag() { return new Entry<Boolean>("passwordFlag", false); }
	public static Entry<Boolean> extraOption2() { return new Entry<Boolean>("extraOption2", false); }
	public static Entry<Boolean> dateFlag() { return new Entry<Boolean>("dateFlag", false); }

	public static Preferences current() {
		return current;
	}

	/** Folder the export chooser last saved in. */
	public String lastPath() {
		return node.get("lastPath", "");
	}

	public void setLastPath(String path) {
		node.put("lastPath", path);
	}

	/** Folder that holds the program's data folder: the user's home unless set. */
	public static String baseFolder() {
		// With no stored folder, the home directory is looked up again on every call.
		return node.get("baseFolder", System.getProperty("user.home"));
	}

	public static String subFolder() {
		return node.get("subFolder", ".spv");
	}
}
