package com.brabeza.format;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

public class SettingsStore {

	private static Properties properties = null;
	private static boolean loaded = false;
	private static String prefix;
	private static String suffix;
	public static boolean enabled = false;
	public static final String fileSeparator;
	public static final String[] fixedKeys;
	public static final String zeroValue;
	public static final String primaryDefault;
	public static final String secondaryDefault;
	public static final String tertiaryDefault;
	private static final Vector<SettingsCallback> callbacks;
	private static final Map<String, Vector<SettingsCallback>> callbacksByKey;
	
	public static String get (String s) {
		String result = null;
		try {
			result = getValue(s);
		} catch (Exception e) {
			result = "";
			Logger.log(Messages.getLocalized(strings[62]) + strings[63] + s);
		}
		return result;
	}

	private static String getValue(String key) throws Exception {
		if ( isKnownKey(key)) {
			if (properties == null) {
				properties = new Properties();
				try {
					loadProperties();
				} catch (IOException e) {
				}
			}
			if ( properties.containsKey(key)) {
				return properties.getProperty(key);
			}
			else {
                putDefault(key);
				return properties.getProperty(key);
			}
		}
		else {
			StringBuffer sb = new StringBuffer(Messages.getLocalized(strings[58]));
			sb.append(key);
			throw new Exception(sb.toString());
		}
	}
	
	private static boolean isKnownKey(String key) {
		return 	key.equals(strings[71]) || key.equals(strings[72]) ||
				key.equals(strings[73]) || key.equals(strings[6]) ||
				key.equals(strings[41]) || key.equals(strings[1]) ||
				key.equals(strings[17]) || key.equals(strings[74]) ||
				key.equals(strings[70]) || key.equals(strings[76]) ||
				key.equals(strings[77]) || key.equals(strings[75]) ||
				key.equals(strings[16]) || key.equals(strings[21]) ||
				key.equals(strings[26]) || key.equals(strings[55]) ||
				key.equals(strings[10]) || key.equals(strings[51]) ||
				key.equals(strings[38]) || key.equals(strings[36]) ||
				key.equals(strings[9]) || key.equals(strings[46]) ||
				key.equals(strings[67]) || key.equals(strings[78]) ||
				key.equals(strings[81]) || key.equals(strings[68]) ||
				key.equals(strings[0]) || key.equals(strings[49]) ||
				key.equals(strings[23]) || key.equals(strings[39]) ||
				key.equals(strings[28]) || key.equals(strings[2]) ||
				key.equals(strings[52]) || key.equals(strings[7]) ||
				key.equals(strings[27]) || key.equals(strings[25]) ||
				key.equals(strings[50]) || key.equals(strings[35]) ||
				key.equals(strings[14]) || key.equals(strings[15]) ||
				key.equals(strings[29]) || key.equals(strings[43]) ||
				key.equals(strings[30]) || key.equals(strings[54]) ||
				key.equals(strings[32]) || key.equals(strings[4]) ||
				key.equals(strings[5]) || key.equals(strings[80]) ||
				key.equals(strings[53]) || key.equals(strings[79]) ||
				key.equals(strings[69]) || key.equals(strings[22]) ||
				key.equals(strings[48]) || key.equals(strings[57]) ||
				key.equals(strings[34]);
	}	

	// Built-in default for a known key
	public static String getDefaultValue(String key) {
		if ( key.equals(strings[41]) || key.equals(strings[16])) {
			return "";
		}
		else if ( key.equals(strings[5])) {
			return strings[40];
		}
		else if ( key.equals(strings[22])) {
			return "";
		}
		else if ( key.equals(strings[6])) {
			return zeroValue;
		}
		else if ( key.equals(strings[17])) {
			return strings[37];
		}
		else if ( key.equals(strings[1])) {
			return DateFormatTable.patternFor(strings[37]);
		}
		else if ( key.equals(strings[21]) || key.equals(strings[38]) ||
				  key.equals(strings[48]) || key.equals(strings[57])) {
			return "";
		}
		else if ( key.equals(strings[26])) {
			return strings[33];
		}
		else if ( key.equals(strings[51])) {
			return secondaryDefault;
		}
		else if ( key.equals(strings[9])) {
			return tertiaryDefault;
		}
		else if (key.equals(strings[55]) || key.equals(strings[10])) {
			return "";
		}
		else if ( key.equals(strings[46])) {
			return primaryDefault;
		}
		else if ( key.equals(strings[7])) {
			return strings[3];
		}
		else if ( key.equals(strings[27])) {
			return strings[13];
		}
		else if ( key.equals(strings[25])) {
			return strings[3];
		}
		else if ( key.equals(strings[50])) {
			return strings[13];
		}
		else if ( key.equals(strings[35])) {
			return strings[3];
		}
		else if ( key.equals(strings[14])) {
			return strings[13];
		}
		else if ( key.equals(strings[0])) {
			return strings[18];
		}
		else if ( key.equals(strings[49])) {
			return strings[24];
		}
		else if ( key.equals(strings[23])) {
			return strings[44];
		}
		else if ( key.equals(strings[39])) {
			return strings[44];
		}
		else if ( key.equals(strings[28])) {
			return strings[12];
		}
		else if ( key.equals(strings[2])) {
			return strings[42];
		}
		else if ( key.equals(strings[52])) {
			return "";
		}
		else if ( key.equals(strings[15])) {
			return strings[56];
		}
		else if ( key.equals(strings[29])) {
			return strings[8];
		}
		else if ( key.equals(strings[43])) {
			return strings[47];
		}
		else if ( key.equals(strings[30])) {
			return strings[19];
		}
		else if ( key.equals(strings[54])) {
			return strings[20];
		}
		else if ( key.equals(strings[32])) {
			return strings[31];
		}
		else if ( key.equals(strings[36])) {
			return "";
		}
		else if ( key.equals(strings[4])) {
			return "";
		}
		else if ( key.equals(strings[53])) {
			return strings[45];
		}
		else if ( key.equals(strings[34])) {
			return strings[11];
		}
		else {
			return "";
		}
	}

	static void putDefault(String key) {
		properties.setProperty(key, getDefaultValue(key));
	}

	private static void loadProperties() throws IOException {
		String filePath = resolveFilePath(true);
		File file = new File(filePath);
		if ( !file.exists()) {
			file = new File(strings[64]);
			if (file.exists()) {
				file.renameTo(new File(filePath));
			}
		}
		try (FileInputStream in = new FileInputStream(filePath)) {
			properties.load(in);
		}
	}
	
	private static String stripSpaces(String s) {
		StringBuffer sb = new StringBuffer();
		int len = s.length();
		for (int i = 0; i < len; i++ ) {
			char c = s.charAt(i);
			if ( c != ' ') {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	public static String resolveFilePath(boolean checkLegacy) {
		String profile = strings[61];
		try {
			profile = System.getProperty(strings[59]);
		}
		catch (Exception e) {
		}
		String baseDirectory = getBaseDirectory();
		String defaultPath = strings[60] + fileSeparator;
		String fileName = stripSpaces(profile) + suffix;
		String result = (baseDirectory.equals("") ? defaultPath : baseDirectory) + fileName;
		File settingFile = new File(result);
		File justProfile = new File(defaultPath + prefix + suffix);
		if ( checkLegacy ) {
			if ( settingFile.exists()) {
				return result;
			}
			else if ( justProfile.exists()) {
				return result;
			}
			else {
				return "";
			}
		}
		else {
			return result;
		}
	}
	
	public static String getBaseDirectory() {
		StringBuffer sb = new StringBuffer();
		sb.append(System.getProperty(strings[66]));
		sb.append(fileSeparator);
		sb.append(strings[65]);
		sb.append(fileSeparator);
		return sb.toString();
	}
	
	// First stage of the string table decoding: single-character entries get an extra XOR
	private static char[] prepare(String s) {
		char[] ca = s.toCharArray();
		if ( ca.length == 1) {
			ca[0] ^= 0x66;
		}
		return ca;
	}

	private static String decode(char[] ca) {
		char key = 'f';
		for (int i = 0, len = ca.length; i < len; i++) {
			if ( i % 5 == 0) { key = 'L'; }
			else if ( i % 5 == 1) { key = '\u0005'; }
			else if ( i % 5 == 2) { key = ' '; }
			else if ( i % 5 == 3) { key = '\f'; }
			else { key = 'f'; }
			ca[i] = (char) (ca[i] ^ key);
		}
		return new String(ca).intern();
	}

	private final static String strings[] =
	{
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare(""))
	};
	
    static {
    	prefix = decode(prepare(""));
    	suffix = decode(prepare(""));
    	fileSeparator  = System.getProperty(decode(prepare("")));
    	fixedKeys = new String[] {strings[67], strings[78], strings[81], strings[68]};
    	primaryDefault = Messages.getLocalized(decode(prepare("")));
    	secondaryDefault = Messages.getLocalized(decode(prepare("")));
    	tertiaryDefault = Messages.getLocalized(decode(prepare("")));
    	zeroValue = Integer.toString(0);
    	callbacks = new Vector<SettingsCallback>();
    	callbacksByKey = new HashMap<String, Vector<SettingsCallback>>();
    }

}
