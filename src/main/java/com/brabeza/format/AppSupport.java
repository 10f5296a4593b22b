/*
 * Static helpers for a Swing application: they build file paths from a string table decoded when
 * the class loads, check license, key, lock, state and data files, set up look-and-feel, locale
 * and fonts at startup, and provide small layout, dialog and export helpers. All state is static
 * and shared. initLookAndFeel fills the supported-locale list and may raise the scale, and
 * applyFont reads the size of a font already in UIManager, so both run after the look-and-feel is
 * chosen. The one instance method, loadSettings, copies the exclusion list and extra flag from a
 * document so that isAllowed and isExtraFlag report them. Many branches leave early only when
 * Messages.flag is zero; with any other value they fall through to the next check.
 */
package com.brabeza.format;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import com.brabeza.LicenseException;
import com.brabeza.MainDocument;

public class AppSupport implements SettingsListener {
	public static final Color lightColor = Color.lightGray;
	public static final Color blueColor = Color.blue;
	
	/**
	 * Set by applyFont; until that runs, getCurrentFont returns null.
	 */
	private static Font currentFont = null;
	/**
	 * Multiplier used by scaled(); it stays 1.0 unless initLookAndFeel reaches setScale(1.2f).
	 */
	private static float scale = 1.0f;
	/**
	 * Decoded when the class loads, before the string table further down exists, so it uses the
	 * decoders directly; it always ends with Messages.fileSeparator, which localizedPath depends
	 * on.
	 */
	private static final String appFolder = 
			decodeString(decodeChars("")) + Messages.fileSeparator;
	/**
	 * Filled by initLookAndFeel; a second call appends the same locales again, which does not
	 * change contains() results.
	 */
	private static Vector<Locale> supportedLocales = new Vector<Locale>();
	/**
	 * Ordinals refused by isAllowed; loadSettings clears or replaces them.
	 */
	private static ArrayList<Integer> excludedIds = new ArrayList<Integer>();
	private static boolean extraFlag = false;
	private static boolean enabled = false;

    public static float getScale() {
		return scale;
	}

	protected static void setScale(float scale) {
		AppSupport.scale = scale;
	}

	public static float scaled(float dimensionValue){
    	// Example: at scale 1.2, a value of 10 becomes 12.
    	return dimensionValue * scale;
    }
    
    public static String parentPath(String path, boolean isDir) {
    	try {
	    	// If "/" is the separator, "a/b/c" gives "a/b", or "a/b/" when isDir is set; with no
	    	// separator, substring(0, -1) throws and the catch returns "".
	    	int k = path.lastIndexOf(Messages.fileSeparator);
	    	return path.substring(0, k) + (isDir ? Messages.fileSeparator : ""); 	
    	}
    	catch(Exception e) {
    		return "";
    	}
    }

    public static String baseName(String path) {
    	int flagged = Messages.flag;
    	int k = path.lastIndexOf(Messages.fileSeparator);
    	// A path without any separator yields an empty name.
    	if (k > -1) {
    		String s = path.substring(k+1, path.length());
    		while (s.endsWith("")) {
    			s = s.substring(0, s.length()-1);
    			if (flagged != 0) break;
    		}
    		return s;
    	}
    	return "";
    }

	public static JButton createButton(String caption, ActionListener listener) {
		JButton button = new JButton(caption);
		// The action command equals the caption, so one listener shared by several buttons can
		// tell them apart with getActionCommand().
		button.setActionCommand(caption);
		button.addActionListener(listener);
		return button;
	}
	
	public static Component horizontalGap() {
		// A fixed 5 pixels that does not follow the scale, unlike verticalGap.
		return horizontalStrut(5);
	}

	public static Component horizontalStrut(int width) {
		return Box.createRigidArea(new Dimension(width, 0));
	}
	
	public static Component verticalGap() {
		// Scaled and then truncated to int: at scale 1.2 the gap is 12 pixels.
		return verticalStrut((int)scaled(10));
	}

	public static Component verticalStrut(int height) {
		return Box.createRigidArea(new Dimension(0, height));
	}

	/**
	 * Each entry passes through decodeChars and then decodeString during class initialization;
	 * callers address entries only by index, so inserting or reordering entries shifts every
	 * lookup below.
	 */
	private static final String[] strings = { 
		decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), 
		decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), 
		decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), 
		decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), 
		decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), 
		decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), 
		decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), 
		decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), 
		decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), 
		decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), 
		decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), 
		decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), 
		decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), 
		decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), 
		decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), 
		decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), 
		decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), 
		decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), 
		decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), 
		decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), 
		decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), 
		decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), 
		decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), 
		decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), 
		decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), 
		decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), 
		decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), 
		decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), 
		decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), 
		decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars(""))
	};	

	public static String dataDirectory() {
		return SPVFrame.baseDirectory() + strings[0];
	}

	public static String settingsDirectory() {		
		// The settings directory is nested inside the data directory.
		return dataDirectory() + strings[1];
	}
	
	public static String resourceRoot() {		
		return SPVFrame.baseDirectory() + strings[5];
	}

	public static String localizedPath() {
	    int flagged = Messages.flag;	
	    // The base path comes from the system property named by entry 86; the suffix stays entry
	    // 85 unless the default locale matches one of the groups below.
	    String path = System.getProperty(strings[86]);
		String suffix = strings[85];
		Locale locale = Locale.getDefault();
		select: {
			// With the flag at zero, the first matching locale group decides the suffix; otherwise
			// later matches may overwrite it.
			if (locale.equals(LocaleCodes.primaryHelpLocale) ||
				locale.equals(LocaleCodes.primaryHelpLocaleAlt) ||
				locale.equals(LocaleCodes.primaryHelpLocaleRegion)) {
				suffix = strings[84];
				if (flagged == 0) break select;
			}
			if (locale.equals(LocaleCodes.secondaryHelpLocale) ||
				locale.equals(LocaleCodes.secondaryHelpLocaleAlt)) {
				suffix = strings[81];
				if (flagged == 0) break select;
			}
			if (locale.equals(LocaleCodes.tertiaryHelpLocale)) {
				suffix = strings[83];
			}
		}
		
		String appDir = Messages.fileSeparator;
		// A separator is inserted only when the path does not already end with one, so "x/" and
		// "x" both give "x/" before appFolder.
		if (path.endsWith(Messages.fileSeparator)) appDir = "";
		appDir += appFolder;
		// Result shape: entry 82, the base path, appFolder, the suffix, a separator, entry 87 and
		// a closing separator.
		return strings[82] + path + appDir + suffix + 
				Messages.fileSeparator + strings[87] + Messages.fileSeparator;
	}
	
	public static String resolveDataFile() {
		// The folder from the preferences is tried first; the system-property location is the
		// fallback.
		DirectoryResolver dr = 
			new DirectoryResolver(Preferences.baseFolder(), Preferences.subFolder());
		String path = dr.directory() +
			File.separator + strings[11];

		File file = new File(path);
		if (file.exists()) {
			Logger.info(strings[8]);
			return file.getPath();
		}

		path = System.getProperty(strings[7]) + File.separator +
			strings[9] + File.separator + strings[11];
		file = new File(path);
		// A missing fallback file is logged with its path but still returned, so callers must test
		// existence themselves, as checkStatus does.
		if (!file.exists()) {
			Logger.error(strings[10] + path);
			if(Messages.flag == 0) return path;
		}

		Logger.info(strings[6]);		
		return path;
	}

	public static String licensePath() {
		return resourceRoot() + strings[88];
	}

	public static String keyPath() {
		return resourceRoot() + strings[24];
	}

	public static String lockPath() {
		return resourceRoot() + strings[25];
	}

	public static String statePath() {
		return resourceRoot() + strings[90];
	}

	public static boolean isLicenseReadable() {
		try {
			// The file is only opened and closed, never read; a missing file, a denied read or any
			// other exception gives false.
			FileReader file = new FileReader(licensePath());
			file.close();
			return true;
		}
		catch (Exception e){
			return false;
		}
	}

	public static boolean isStateReadable() {
		try {
			FileReader file = new FileReader(statePath());
			file.close();
			return true;
		}
		catch (Exception e){
			return false;
		}
	}

	public static boolean isKeyReadable(){
		try {
			FileReader file = new FileReader(keyPath());
			file.close();
			return true;
		}
		catch (Exception e){
			return false;
		}
	}

	public static boolean isLockReadable(){
		try {
			FileReader file = new FileReader(lockPath());
			file.close();
			return true;
		}
		catch (Exception e){
			return false;
		}
	}

	public static boolean isAllowed(int ordinal) {
		// Example: if the list holds 3, isAllowed(3) is false and isAllowed(4) is true.
		return !excludedIds.contains(ordinal);
	}

	public static boolean isExtraFlag() {
		return extraFlag;
	}

	public void loadSettings(MainDocument doc) {
		// With a null document the list is left empty and the flag false, so every ordinal is
		// allowed.
		excludedIds.clear();
		extraFlag = false;
		if (doc != null) {
			excludedIds = doc.getExcludedIds();
			extraFlag = doc.isExtraFlag();
		}
	}
	
	public static void exportFile() {
		final JFileChooser fc = new JFileChooser();
		FileFilterBase filter = new SpvFileFilter();
		String path = Preferences.current().lastPath();
		// A null or empty last path leaves the chooser on its own default directory.
		if ((path != null) && (path.length() > 0)) {
			fc.setCurrentDirectory(new File(path)); 
		}
		fc.setFileFilter(filter);
		
		if (fc.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
			String fn = fc.getSelectedFile().getAbsolutePath();
			// The remembered path is the selection as typed, before any extension is added.
			Preferences.current().setLastPath(fc.getSelectedFile().getPath());
			if (Messages.flag == 0) {
				// Example: if the filter's extension is ".x", "report" is saved as "report.x",
				// while "report.x" is left as it is.
				if (! filter.hasExtension(fn)) {
					fn += filter.extension();
				}
				if (SPVFrame.getDocument() != null){
					SPVFrame.prepareSave();
					try {
						SPVFrame.getDocument().saveAs(fn);
						Logger.status(Messages.getLocalized(strings[20]) + fn);
					}
					catch(LicenseException e) {
						Logger.message(Logger.ERROR, Messages.getLocalized(strings[21]));
					}
					// This follows the try block, so the document is marked saved both after a
					// successful save and after a LicenseException.
					SPVFrame.setSaved(true);
				}
			}
		}
	}

	public static String escapeSpaces(String input) {
	    int flagged = Messages.flag;
	    StringBuffer sb = new StringBuffer();
	    int k = input.length();
	    // Each space becomes entry 89 and other characters are copied; empty input returns "", and
	    // a nonzero flag returns the input unchanged on the first pass.
	    for(int j = 0; j < k; j++) {
	    	if(flagged != 0) return input;
	    	char chr = input.charAt(j);
	    	if(chr == ' ') {
	    		sb.append(strings[89]);
	    		if(flagged != 0) sb.append(chr);
	    	}
	    	else {
	    		sb.append(chr);
	    	}
	    }
		return sb.toString();
	}

	public static boolean checkLicense(String key, String ownerName) {
	    int flagged = Messages.flag;
		boolean result = false;
		LicenseInfo li = new LicenseInfo();	
		// The edition picks the validator: demo and pro check key and owner, express and the trial
		// editions check the key alone. An edition not listed leaves the result false. With a
		// nonzero flag the cases fall through, so the last validator run decides.
		switch(li.edition()) {
			case demoCode:
			case proCode: 
				KeyValidator kv = new KeyValidator();
				result = kv.validate(key, ownerName);
				if(flagged == 0) return result;				
		 	case expressCode:
		 		SerialValidator sv = new SerialValidator();
		 		result = sv.validate(key);
		 		if(flagged == 0) return result;				
	 		case trialCode:
			case proTrialCode:
				TrialValidator tv = new TrialValidator();
				result = tv.validate(key);
		 		if(flagged == 0) return result;
		}
		return result;
	}
	
	public static boolean verifyLicenseKey(String licenseKey) {
		// Uses an empty owner name, which only the key-and-owner validator receives.
		return verifyWithFallback(licenseKey, "");
	}

	public static boolean verifyWithFallback(String licenseKey, String ownerName) {
		boolean isValid = checkLicense(licenseKey, ownerName);
		if (!isValid) {
			// On failure, the same key is tried once more with entry 22 in front; the warning
			// appears only if both tries fail.
			isValid = checkLicense(strings[22] + licenseKey, ownerName);
		}
		if (!isValid) {
			Logger.alert(Logger.WARNING, strings[23]);
		}
		return isValid;
	}
	
	// Returns true when the data file passes; otherwise reports the failing code if showStatus is set.
	static boolean checkStatus(boolean keyInvalid, int statusCode, boolean showStatus) {
		int flagged = Messages.flag;
		int code;
		// Codes in order: 4 for an invalid key, 1 for a missing data file, 3 for expired content,
		// 7 for restricted content and 2 for content that does not match statusCode.
		if(keyInvalid) {
			code = 4;
			if(flagged == 0) return showStatus && ErrorCodes.report(code);
		}
		// resolveDataFile is called again for the read, so its log messages appear twice per
		// check.
		if (!LicenseFiles.exists(resolveDataFile())) {
			code = 1;
			if(flagged == 0) return showStatus && ErrorCodes.report(code);
		}
		String s;
		try {
			s = LicenseFiles.read(resolveDataFile());
		}
		catch(Exception e) {
			// A failed read is checked as empty content, which normally ends in code 2 unless
			// matches accepts it.
			s = "";
		}
		if (LicenseFiles.matches(s, statusCode))
			{
			if (LicenseFiles.isExpired(s))
				{
				code = 3;
				if(flagged == 0) return showStatus && ErrorCodes.report(code);
				}
			if (!LicenseFiles.isRestricted(s)) {
				return true;
				}
			code = 7;
			if(flagged != 0) return true;
			}
		else {
			code = 2;
		}
		// With showStatus false, the && skips ErrorCodes.report and returns false; with it true,
		// the report's own result is returned.
		return showStatus && ErrorCodes.report(code);
	}

	public static int lookAndFeelState(){
		// Returns 0 when the system property named by entry 4 is an empty string and 1 for any
		// other value.
		if (System.getProperty(strings[4]).equals("")) {
			return 0;
		}
		else {
			return 1;
		}
	}
	
	public static boolean isWindowsOs() {
		// The OS property is lowercased before the prefix test, so the case of its value does not
		// matter.
		return System.getProperty(strings[26]).toLowerCase().
			startsWith(strings[27]);
	}

	public static boolean isSystemLookAndFeel() {
		// True only when the OS check passes and the installed look-and-feel class is exactly the
		// platform's system look-and-feel class.
		return (isWindowsOs()) && 
			(UIManager.getSystemLookAndFeelClassName().
					equals(UIManager.getLookAndFeel().getClass().getName()));
	}

	static String readLocaleFile() {
		char[] buffer = new char[80];
		// A single read of at most 80 characters; an empty file (read returns -1) or any exception
		// gives "".
		try (FileReader reader = new FileReader(strings[91])) {
				int i = reader.read(buffer);
				if (i < 0) {
					return "";
				}
				return new String(buffer, 0, i).trim();
		}
		catch(Exception e) {
			return "";				
		}
	}
	
	static void initLookAndFeel() {
		int flagged = Messages.flag;
		// This property is set before any look-and-feel is installed, on every call.
		System.setProperty(strings[12], strings[19]);
		init: {
			// The look-and-feel and locale from the file are applied only in state 0; state 1 goes
			// straight to setScale(1.2f).
			if (lookAndFeelState() == 0) {
		        try {
					UIManager.setLookAndFeel(SPVFrame.lookAndFeel()); 				
					String name = readLocaleFile();
		        	// The trimmed file content is compared with four table entries; with the flag
		        	// at zero the first match sets the default locale and leaves the block.
		        	if (name.compareTo(strings[18]) == 0) {
						Locale.setDefault(LocaleCodes.startupLocale);
						if(flagged == 0) break init;
					}
		        	if (name.compareTo(strings[15]) == 0) {
						Locale.setDefault(LocaleCodes.primaryHelpLocale);
						if(flagged == 0) break init;
					}
		        	if (name.compareTo(strings[14]) == 0) {
						Locale.setDefault(LocaleCodes.secondaryHelpLocale);
						if(flagged == 0) break init;
					}
		        	if (name.compareTo(strings[17]) == 0) {
						Locale.setDefault(LocaleCodes.tertiaryHelpLocale);
						if(flagged == 0) break init;
					}
					// No match keeps the current default locale and leaves the block, so in state
					// 0 the scale stays 1.0.
					Locale.setDefault(Locale.getDefault());
					break init;
				}
				catch(Exception e) {
					Logger.error(e.getMessage());
					// A failure while installing the look-and-feel is logged; with the flag at
					// zero the scale also stays unchanged.
					if(flagged == 0) break init;
				}
			}
			setScale(1.2f);
		}
		supportedLocales.add(LocaleCodes.primaryHelpLocaleAlt);
		supportedLocales.add(LocaleCodes.primaryHelpLocale);
		supportedLocales.add(LocaleCodes.primaryHelpLocaleRegion);
		supportedLocales.add(LocaleCodes.secondaryHelpLocale);
		supportedLocales.add(LocaleCodes.secondaryHelpLocaleAlt);
		supportedLocales.add(LocaleCodes.tertiaryHelpLocale);
		if (isWindowsOs()) {
			System.setProperty(strings[16], strings[13]);
		}		
	}

	public static boolean isSupportedLocale() {
		return supportedLocales.contains(Locale.getDefault());
	}
	
	static void applyFont(SPVFrame parent) {
		int flagged = Messages.flag;	
		Locale locale = Locale.getDefault();
		// Every font built below copies the size of the UIManager font stored under entry 75.
		Font testFont = (Font)UIManager.get(strings[75]);
		try {
			currentFont = new Font(strings[60], Font.PLAIN, testFont.getSize());			
		}
		catch(Exception e){
			// If building the font from entry 60 throws, the font from entry 37 becomes the
			// starting choice.
			currentFont = new Font(strings[37], Font.PLAIN, testFont.getSize());			
		}
		// Family names are listed in the US locale so that they compare directly with the table
		// names.
		String[] fontFamilies = GraphicsEnvironment.getLocalGraphicsEnvironment().
				getAvailableFontFamilyNames(Locale.US);
		String[] fontVariants;
		variants: {
	    	// Each locale group lists its candidates in order of preference, always starting with
	    	// entry 60; locales outside all groups get only entries 60 and 37.
	    	if (locale.equals(LocaleCodes.primaryFontLocale) || locale.equals(LocaleCodes.primaryFontLocaleAlt)) {
	    		fontVariants = new String[]{strings[60], strings[73], strings[44], strings[43]};
	    		if (flagged == 0) break variants;
	    	}
			if (locale.equals(LocaleCodes.secondaryFontLocale) || locale.equals(LocaleCodes.secondaryFontLocaleAlt) || locale.equals(LocaleCodes.secondaryFontLocaleRegion)) {
				fontVariants = new String[]{strings[60], strings[45], strings[55], strings[67]};
				if (flagged == 0) break variants;
			}
			if (locale.equals(LocaleCodes.tertiaryFontLocale) || locale.equals(LocaleCodes.tertiaryFontLocaleAlt)) {
				fontVariants = new String[]{strings[60], strings[68], strings[39], strings[38]};
				if (flagged == 0) break variants;
			}
			if (locale.equals(LocaleCodes.quaternaryFontLocale) || locale.equals(LocaleCodes.quaternaryFontLocaleAlt)) {
				fontVariants = new String[]{strings[60], strings[72], strings[50], strings[48]};
				if (flagged != 0) {
					fontVariants = new String[]{strings[60], strings[37]};
				}
			}	
			else {
				fontVariants = new String[]{strings[60], strings[37]};
			}
		}
		// With the flag set, the UI defaults are left untouched.
		fonts: {
	    	// The first candidate installed on the system wins. The plain break leaves only the
	    	// loop, so the UIManager updates still run. If no candidate is installed, the font
	    	// from the try/catch above is kept.
	    	for(String s : fontVariants){    	
				if(flagged != 0) break fonts;
				if(Messages.indexOfString(fontFamilies, s) > -1){
					currentFont = new Font(s, Font.PLAIN, testFont.getSize());
					break;
				}
			}		
			// The same font is stored under every key, so all components created later share one
			// family and size.
			UIManager.put(strings[69], currentFont);
			UIManager.put(strings[78], currentFont);
			UIManager.put(strings[62], currentFont);
			UIManager.put(strings[75], currentFont);
			UIManager.put(strings[34], currentFont);
			UIManager.put(strings[42], currentFont);
			UIManager.put(strings[36], currentFont);
			UIManager.put(strings[70], currentFont);
			UIManager.put(strings[61], currentFont);
			UIManager.put(strings[29], currentFont);
			UIManager.put(strings[32], currentFont);
			UIManager.put(strings[56], currentFont);
			UIManager.put(strings[51], currentFont);
			UIManager.put(strings[57], currentFont);
			UIManager.put(strings[30], currentFont);
			UIManager.put(strings[40], currentFont);
			UIManager.put(strings[77], currentFont);
			UIManager.put(strings[31], currentFont);
			UIManager.put(strings[54], currentFont);
			UIManager.put(strings[28], currentFont);
			UIManager.put(strings[76], currentFont);
			UIManager.put(strings[63], currentFont);
			UIManager.put(strings[49], currentFont);
			UIManager.put(strings[41], currentFont);
			UIManager.put(strings[52], currentFont);
			UIManager.put(strings[35], currentFont);
			UIManager.put(strings[47], currentFont);
			UIManager.put(strings[33], currentFont);
			UIManager.put(strings[59], currentFont);
			UIManager.put(strings[80], currentFont);
			UIManager.put(strings[71], currentFont);
			UIManager.put(strings[66], currentFont);
			UIManager.put(strings[79], currentFont);
			UIManager.put(strings[58], currentFont);
			UIManager.put(strings[65], currentFont);
			UIManager.put(strings[53], currentFont);
			UIManager.put(strings[74], currentFont);
			UIManager.put(strings[64], currentFont);
			UIManager.put(strings[46], currentFont);
		}
		// This runs even when the flag skips the UIManager updates, so the frame and document
		// always get currentFont.
		parent.setFont(currentFont);
		MainDocument.setFontName(currentFont.getName());		
	}

	public static Font getCurrentFont() {
		return currentFont;
	}	
	
	public static boolean isEnabled() {
		return enabled;
	}

	public static void setEnabled(boolean enabled) {
		AppSupport.enabled = enabled;
		// Logs entry 3 when enabling and entry 2 when disabling.
		Logger.message(Logger.INFO, enabled ? strings[3] : strings[2]);
	}	

	public static boolean confirm(String prompt, String title) {
		// Only YES returns true; NO or closing the dialog (CLOSED_OPTION) returns false.
		return JOptionPane.showOptionDialog(SPVFrame.mainFrame, prompt, title, 
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, 
				 null, null, null) == JOptionPane.YES_OPTION;
	}

	public static Image getIconImage() {
		// The image is loaded from the data directory under the name in entry 92.
		return (new ImageIcon(dataDirectory() + strings[92])).getImage();
	}

	// First decoding pass for the string table: single characters get an extra XOR.
    private static char[] decodeChars(String str) {
    	// toCharArray gives a new array, so decodeString can change it in place without affecting
    	// str.
    	char[] data = str.toCharArray();
    	char[] _data = data;
    	if(_data.length < 2) {
    		data = _data;
    		_data = data;
    		// Only one-character input is changed here; empty and longer input passes through as
    		// it is.
    		if(_data.length != 0) {
    			_data[0] ^= 52;
    			return data;
    		}
    	}
        return data;
    }

	// Second decoding pass: XORs every character with a rotating five-value key.
    private static String decodeString(char[] data) {
      	int keyIndex = 0;
      	final int kk = 5;
  		// The key at position i is keys[i % 5]: index 2 uses 1, and index 5 wraps back to 36.
  		final int[] keys = new int[]{36, 54, 1, 12, 52};
    	int k = data.length;
      	boolean flagged = (k != 1);
      	char[] _data = data;
      	// The flag alternates between a bounds check and an XOR step. For length k other than 1 it
      	// starts true, so j < k is tested before each character. For length 1 it starts false, so
      	// the single character is XORed before the bound ends the loop. Length 0 exits at once.
      	for(int j = 0; (flagged) ? (k > j) : true; ) {
      		if(flagged) {
      			flagged = false;
      			continue;
      		}
      		_data[j] ^= keys[keyIndex++ % kk];
      		j++;
      		_data = data;
      		flagged = true;
      	}
      	// Interning returns one shared instance for equal decoded entries.
      	return new String(data).intern();
    }
}
