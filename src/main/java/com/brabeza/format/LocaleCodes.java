/*
 * Holds shared locale constants: the start locale, one whose bundle text uses another encoding,
 * and ranked groups for help pages and fonts. In each group a bare language comes first, followed
 * by its country or region forms.
 */
package com.brabeza.format;

import java.util.Locale;

/**
 * The locales the program starts in, has help pages for, and picks fonts for.
 */
public class LocaleCodes {
	public static final Locale startupLocale = Locale.ENGLISH;
	/** Locale whose bundle text is stored in another encoding. */
	public static final Locale target = Locale.JAPAN;
	public static final Locale primaryHelpLocale = Locale.GERMAN;
	public static final Locale primaryHelpLocaleAlt = Locale.GERMANY;
	/**
	 * No predefined constant exists for German in Austria, so this one is built from its language
	 * and country codes.
	 */
	public static final Locale primaryHelpLocaleRegion = new Locale("de", "AT");
	public static final Locale secondaryHelpLocale = Locale.FRENCH;
	public static final Locale secondaryHelpLocaleAlt = Locale.FRANCE;
	public static final Locale tertiaryHelpLocale = Locale.ITALIAN;
	public static final Locale primaryFontLocale = Locale.JAPANESE;
	public static final Locale primaryFontLocaleAlt = Locale.JAPAN;
	public static final Locale secondaryFontLocale = Locale.CHINESE;
	public static final Locale secondaryFontLocaleAlt = Locale.SIMPLIFIED_CHINESE;
	/**
	 * TRADITIONAL_CHINESE is the zh_TW locale and SIMPLIFIED_CHINESE is zh_CN, so both script
	 * forms sit in the secondary group.
	 */
	public static final Locale secondaryFontLocaleRegion = Locale.TRADITIONAL_CHINESE;
	public static final Locale tertiaryFontLocale = Locale.KOREAN;
	public static final Locale tertiaryFontLocaleAlt = Locale.KOREA;
	/**
	 * Thai has no Locale constant, so both the language and the language-country pair are built
	 * here.
	 */
	public static final Locale quaternaryFontLocale = new Locale("th");
	public static final Locale quaternaryFontLocaleAlt = new Locale("th", "TH");
}
