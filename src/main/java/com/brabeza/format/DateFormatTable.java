/*
 * Builds, once at class load, a table of date format entries keyed by the integer values of
 * DateFormatCode, each entry holding a long pattern, a short pattern and its code. Pattern text
 * comes from literals restored by toXorChars and then xorToString, joined where needed by a
 * separator read from SettingsStore. Field initializers and the two static blocks run top to
 * bottom, so the separator must be loaded before the pattern fields, and the map must be filled
 * after them. patternFor then answers from the entry of the default format only.
 */
package com.brabeza.format;

import java.util.HashMap;

import com.brabeza.DateFormatCode;

public class DateFormatTable
{
  private static HashMap<Integer, DateFormatEntry> formatsByType;
  /**
   * Read once from SettingsStore when the class loads; every multi-part pattern below bakes it in,
   * so later changes to the setting do not reach them.
   */
  private static String separator;

  /**
   * Must stay above the pattern fields: static initializers run in source order, and a separator
   * still null at that point would be concatenated as the text null.
   */
  static
  {
    separator = SettingsStore.get(xorToString(toXorChars("")));
  }

  /**
   * Each format constant is the integer value of a DateFormatCode and serves as the map key; the
   * pattern pair that follows it is registered under it in the second static block.
   */
  public static final int ddMmYyHhMmFormat = DateFormatCode.DD_MM_YY_HH_MM.getValue();
  /**
   * Three restored pieces joined by the separator, giving two separator occurrences; the short
   * variant below is assembled the same way.
   */
  public static String ddMmYyHhMmLongPattern = xorToString(toXorChars(""))
          + separator + xorToString(toXorChars("")) + separator + xorToString(toXorChars(""));
  public static String ddMmYyHhMmShortPattern = xorToString(toXorChars(""))
          + separator + xorToString(toXorChars("")) + separator + xorToString(toXorChars(""));
  public static final int ddMmYyFormat = DateFormatCode.DD_MM_YY.getValue();
  public static String ddMmYyLongPattern = xorToString(toXorChars("")) + separator
          + xorToString(toXorChars("")) + separator + xorToString(toXorChars(""));
  public static String ddMmYyShortPattern = xorToString(toXorChars(""))
          + separator + xorToString(toXorChars("")) + separator + xorToString(toXorChars(""));
  public static final int ddMmmmmYyyyHhMmFormat = DateFormatCode.DD_MMMMM_YYYY_HH_MM.getValue();
  /**
   * Single-piece patterns carry no separator, so they are the same whatever SettingsStore returns.
   */
  public static String ddMmmmmYyyyHhMmLongPattern = xorToString(toXorChars(""));
  public static String ddMmmmmYyyyHhMmShortPattern = xorToString(toXorChars(""));
  public static final int ddMmmmmYyyyFormat = DateFormatCode.DD_MMMMM_YYYY.getValue();
  public static String ddMmmmmYyyyLongPattern = xorToString(toXorChars(""));
  public static String ddMmmmmYyyyShortPattern = xorToString(toXorChars(""));
  public static final int ddMmmHhMmFormat = DateFormatCode.DD_MMM_HH_MM.getValue();
  public static String ddMmmHhMmLongPattern = xorToString(toXorChars(""));
  public static String ddMmmHhMmShortPattern = xorToString(toXorChars(""));
  public static final int ddMmmYyFormat = DateFormatCode.DD_MMM_YY.getValue();
  public static String ddMmmYyLongPattern = xorToString(toXorChars(""));
  public static String ddMmmYyShortPattern = xorToString(toXorChars(""));
  public static final int ddMmmmmFormat = DateFormatCode.DD_MMMMM.getValue();
  public static String ddMmmmmLongPattern = xorToString(toXorChars(""));
  public static String ddMmmmmShortPattern = xorToString(toXorChars(""));
  public static final int ddMmmFormat = DateFormatCode.DD_MMM.getValue();
  public static String ddMmmLongPattern = xorToString(toXorChars(""));
  public static String ddMmmShortPattern = xorToString(toXorChars(""));
  public static final int eeeDdMmYyHhMmFormat = DateFormatCode.EEE_DD_MM_YY_HH_MM.getValue();
  public static String eeeDdMmYyHhMmLongPattern = xorToString(toXorChars(""))
          + separator + xorToString(toXorChars("")) + separator + xorToString(toXorChars(""));

  public static String eeeDdMmYyHhMmShortPattern = xorToString(toXorChars(""))
          + separator + xorToString(toXorChars("")) + separator + xorToString(toXorChars(""));
  public static final int eeeDdMmYyFormat = DateFormatCode.EEE_DD_MM_YY.getValue();
  public static String eeeDdMmYyLongPattern = xorToString(toXorChars(""))
          + separator + xorToString(toXorChars("")) + separator + xorToString(toXorChars(""));
  
  public static String eeeDdMmYyShortPattern = xorToString(toXorChars(""))
          + separator + xorToString(toXorChars("")) + separator + xorToString(toXorChars(""));
  public static final int eeeDdMmmYyFormat = DateFormatCode.EEE_DD_MMM_YY.getValue();
  public static String eeeDdMmmYyLongPattern = xorToString(toXorChars(""));
  public static String eeeDdMmmYyShortPattern = xorToString(toXorChars(""));
  public static final int eeeHhMmFormat = DateFormatCode.EEE_HH_MM.getValue();
  /**
   * Formats with only one pattern register it as both the long and the short form.
   */
  public static String eeeHhMmPattern = xorToString(toXorChars(""));
  public static final int ddMmFormat = DateFormatCode.DD_MM.getValue();
  public static String ddMmLongPattern = xorToString(toXorChars(""))
          + separator + xorToString(toXorChars(""));
  
  public static String ddMmShortPattern = xorToString(toXorChars(""))
          + separator + xorToString(toXorChars(""));
  public static final int ddFormat = DateFormatCode.DD.getValue();
  public static String ddPattern = xorToString(toXorChars(""));
  public static final int hhMmFormat = DateFormatCode.HH_MM.getValue();
  public static String hhMmPattern = xorToString(toXorChars(""));
  public static final int eeeDdMmmFormat = DateFormatCode.EEE_DD_MMM.getValue();
  
  public static String eeeDdMmmLongPattern = xorToString(toXorChars(""));
  
  public static String eeeDdMmmShortPattern = xorToString(toXorChars(""));
  
  public static final int eeeDdMmFormat = DateFormatCode.EEE_DD_MM.getValue();
  
  public static String eeeDdMmLongPattern = xorToString(toXorChars(""))
          + separator + xorToString(toXorChars(""));
  
  public static String eeeDdMmShortPattern = xorToString(toXorChars(""))
          + separator + xorToString(toXorChars(""));
  
  public static final int eeeDdFormat = DateFormatCode.EEE_DD.getValue();
  
  public static String eeeDdPattern = xorToString(toXorChars(""));
  
  public static final int ddMmYyyyFormat = DateFormatCode.DD_MM_YYYY.getValue();
  
  public static String ddMmYyyyLongPattern = xorToString(toXorChars(""))
          + separator + xorToString(toXorChars("")) + separator + xorToString(toXorChars(""));
  
  public static String ddMmYyyyShortPattern = xorToString(toXorChars(""))
          + separator + xorToString(toXorChars("")) + separator + xorToString(toXorChars(""));
  
  public static final int yyyyMmDdFormat = DateFormatCode.YYYY_MM_DD.getValue();
  
  public static String yyyyMmDdPattern = xorToString(toXorChars("")) + separator
          + xorToString(toXorChars("")) + separator
          + xorToString(toXorChars(""));
  /**
   * Blank final, assigned in the second static block; the compiler requires that assignment to
   * happen exactly once before class initialization finishes.
   */
  private static final int defaultFormat;

  static
  {
    // Filled into a local map and only then stored in formatsByType, so the field is set once and
    // complete. If two DateFormatCode constants shared a value, the later put would replace the
    // earlier entry.
    HashMap<Integer, DateFormatEntry> map = new HashMap<Integer, DateFormatEntry>();

    map.put(ddMmYyHhMmFormat, new DateFormatEntry(ddMmYyHhMmLongPattern, ddMmYyHhMmShortPattern, ddMmYyHhMmFormat));

    map.put(ddMmYyFormat, new DateFormatEntry(ddMmYyLongPattern, ddMmYyShortPattern, ddMmYyFormat));

    map.put(ddMmmmmYyyyHhMmFormat, new DateFormatEntry(ddMmmmmYyyyHhMmLongPattern, ddMmmmmYyyyHhMmShortPattern, ddMmmmmYyyyHhMmFormat));

    map.put(ddMmmmmYyyyFormat, new DateFormatEntry(ddMmmmmYyyyLongPattern, ddMmmmmYyyyShortPattern, ddMmmmmYyyyFormat));

    map.put(ddMmmHhMmFormat, new DateFormatEntry(ddMmmHhMmLongPattern, ddMmmHhMmShortPattern, ddMmmHhMmFormat));

    map.put(ddMmmYyFormat, new DateFormatEntry(ddMmmYyLongPattern, ddMmmYyShortPattern, ddMmmYyFormat));

    map.put(ddMmmmmFormat, new DateFormatEntry(ddMmmmmLongPattern, ddMmmmmShortPattern, ddMmmmmFormat));

    map.put(ddMmmFormat, new DateFormatEntry(ddMmmLongPattern, ddMmmShortPattern, ddMmmFormat));

    map.put(eeeDdMmYyHhMmFormat, new DateFormatEntry(eeeDdMmYyHhMmLongPattern, eeeDdMmYyHhMmShortPattern, eeeDdMmYyHhMmFormat));

    map.put(eeeDdMmYyFormat, new DateFormatEntry(eeeDdMmYyLongPattern, eeeDdMmYyShortPattern, eeeDdMmYyFormat));

    map.put(eeeDdMmmYyFormat, new DateFormatEntry(eeeDdMmmYyLongPattern, eeeDdMmmYyShortPattern, eeeDdMmmYyFormat));

    map.put(eeeHhMmFormat, new DateFormatEntry(eeeHhMmPattern, eeeHhMmPattern, eeeHhMmFormat));

    map.put(ddMmFormat, new DateFormatEntry(ddMmLongPattern, ddMmShortPattern, ddMmFormat));

    map.put(ddFormat, new DateFormatEntry(ddPattern, ddPattern, ddFormat));

    map.put(hhMmFormat, new DateFormatEntry(hhMmPattern, hhMmPattern, hhMmFormat));

    map.put(eeeDdMmmFormat, new DateFormatEntry(eeeDdMmmLongPattern, eeeDdMmmShortPattern, eeeDdMmmFormat));

    map.put(eeeDdMmFormat, new DateFormatEntry(eeeDdMmLongPattern, eeeDdMmShortPattern, eeeDdMmFormat));

    map.put(eeeDdFormat, new DateFormatEntry(eeeDdPattern, eeeDdPattern, eeeDdFormat));

    map.put(ddMmYyyyFormat, new DateFormatEntry(ddMmYyyyLongPattern, ddMmYyyyShortPattern, ddMmYyyyFormat));

    map.put(yyyyMmDdFormat, new DateFormatEntry(ddMmYyyyLongPattern, ddMmYyyyShortPattern, ddMmYyyyFormat));

    formatsByType= map;

    // patternFor reads only the entry stored under this key, ddMmYyFormat.
    defaultFormat = ddMmYyFormat;
  }

  /**
   * Does not choose among formats: it always fetches the entry under defaultFormat and passes kind
   * to that entry's resolve. The entry exists because the static block puts ddMmYyFormat before it
   * sets defaultFormat.
   */
  static String patternFor(String kind)
  {
    return formatsByType.get(defaultFormat).resolve(kind);
  }

  // First stage of restoring an obfuscated literal: single characters are masked separately.
  private static char[] toXorChars(String plain)
  {
    // Only a one-character input is changed here, XORed with 0x23; empty and longer strings pass
    // through untouched, and the returned array then goes through xorToString.
    char[] data = plain.toCharArray();
    if (data.length < 2) {
      if (data.length != 0) {
        // For a single character, the combined effect with xorToString's first key, 57, is an XOR
        // with 0x23 ^ 0x39 = 0x1A.
        data[0] = (char) (data[0] ^ 0x23);
      }
    }
    return data;
  }

  // Second stage: unmasks every character with a rotating key.
  private static String xorToString(char[] data)
  {
    // Works in place on the caller's array, XORing position i with a key chosen by i % 5, so the
    // keys repeat every five characters: positions 0 and 5 both use 57, and position 6 uses 9.
    for (int i = 0; i < data.length; i++) {
      int m;
      switch (i % 5) {
      case 0:
        m = 57;
        break;
      case 1:
        m = 9;
        break;
      case 2:
        m = 103;
        break;
      case 3:
        m = 24;
        break;
      default:
        m = 35;
        break;
      }
      // An XOR with the same key undoes itself, so running this loop twice returns the input.
      data[i] = (char) (data[i] ^ m);
    }
    // Interning makes equal pattern strings share one instance.
    return new String(data).intern();
  }
}
