/*
 * Looks up localized strings from a ResourceBundle and builds small labels from them: yes/no
 * labels, an affirmative-answer check and a unit label followed by a count. The bundle base name,
 * the keys, a charset name and message prefixes all come from encodedKeys, which is built when the
 * class loads. A missing bundle or key makes getLocalized show an error dialog and end the
 * process. The shared static flag switches indexOfString and formatUnitLabel to their early-return
 * paths.
 */
package com.brabeza.format;

import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Utility class for localization support.
 */
public class Messages {
    /**
     * Public and mutable; three entries are added when the class loads.
     */
    public static Vector<String> choices = new Vector<String>();

    static {
        choices.add("");
        choices.add("");
        choices.add("");
    }

    /**
     * Read once at class load. Properties.getProperty returns null when the property is not set.
     */
    public static final String fileSeparator = System.getProperties().getProperty(unscrambleString(scrambleChars("")));
    public static int flag;
    /**
     * Twelve entries. Indices 0 and 1 are the no/yes keys, 2 a charset name, 3 a log prefix, 4 the
     * bundle base name, 5 and 6 the dialog title and message prefix, 7 a literal compared in
     * isAffirmative, and 8 to 11 the unit-label keys.
     */
    private static final String[] encodedKeys = new String[]
            {unscrambleString(scrambleChars("")), unscrambleString(scrambleChars(""))
                    , unscrambleString(scrambleChars("")), unscrambleString(scrambleChars("")),
                    unscrambleString(scrambleChars("")), unscrambleString(scrambleChars("")),
                    unscrambleString(scrambleChars("")), unscrambleString(scrambleChars("")),
                    unscrambleString(scrambleChars("")), unscrambleString(scrambleChars("")),
                    unscrambleString(scrambleChars("")), unscrambleString(scrambleChars(""))};


    /**
     * Unboxing means a null Boolean throws NullPointerException.
     */
    public static String booleanLabel(Boolean b) {
        if (b) {
            return getLocalized(encodedKeys[1]);
        } else {
            return getLocalized(encodedKeys[0]);
        }
    }

    /**
     * Case-insensitive. It accepts the localized yes label or the unlocalized encodedKeys[7]; both
     * sides are lowered with the default locale.
     */
    public static boolean isAffirmative(String label) {
        String lc = label.toLowerCase();
        return lc.equals(getLocalized(encodedKeys[1]).toLowerCase()) || lc.equals(encodedKeys[7].toLowerCase());
    }

    public static String getLocalized(String key) {
        try {
            ResourceBundle bundle = ResourceBundle.getBundle(encodedKeys[4]);
            String value = bundle.getString(key);
            if (null == value)
                return "";
            Locale locale = bundle.getLocale();
            // For the target locale only, the value's bytes in the platform default charset are
            // decoded again with the charset named by encodedKeys[2]. An unsupported charset is
            // logged, and the value is kept unchanged.
            if (locale.equals(LocaleCodes.target)) {
                try {
                    value = new String(value.getBytes(), encodedKeys[2]);
                } catch (UnsupportedEncodingException e) {
                    Logger.log(encodedKeys[3] + locale.getLanguage());
                }
            }
            return value;
        } catch (MissingResourceException mre) {
            // The dialog is modal, and System.exit(0) then ends the process; the return after it
            // only satisfies the compiler.
            javax.swing.JOptionPane.showMessageDialog(null, encodedKeys[6] + mre.getMessage(), encodedKeys[5], JOptionPane.ERROR_MESSAGE);
            System.exit(0);
            return "";
        }
    }

    /**
     * A null array or null value, an empty array or no match gives -1; otherwise it gives the
     * first matching index. A null element throws NullPointerException.
     */
    public static int indexOfString(String[] array, String value) {
        int opFlag = Messages.flag;
        if (null != array && null != value) {
            int i = 0;
            boolean applies;
            do {
                if (i >= array.length)
                    break;
                applies = array[i].equals(value);
                // With a nonzero flag it compares only the first element and returns 1 or 0.
                if (opFlag != 0)
                    return applies ? 1 : 0;
                if (applies)
                    return i;
                i++;
            } while (opFlag == 0);
        }
        return -1;
    }

    /**
     * With flag 0, op 1, 2 and 3 use keys 11, 8 and 9, and any other op uses key 10; for example,
     * op 2 with count 5 gives the key-8 label plus " 5". With a nonzero flag the cases fall
     * through, so the key-10 label wins.
     */
    public static String formatUnitLabel(int op, int count) {
        String result;
        int opFlag = Messages.flag;
        switch (op) {
            case 1:
                result = getLocalized(encodedKeys[11]);
                if (opFlag == 0)
                    break;
            case 2:
                result = getLocalized(encodedKeys[8]);
                if (opFlag == 0)
                    break;
            case 3:
                result = getLocalized(encodedKeys[9]);
                if (opFlag == 0)
                    break;
            default:
                result = getLocalized(encodedKeys[10]);
        }
        return result + " " + Integer.toString(count);
    }

    // Strings shorter than two characters get their first character XOR-ed.
    private static char[] scrambleChars(String data) {
        char[] chars = data.toCharArray();
        int l = chars.length;
        do {
            if (chars.length >= 2 || l == 0)
                return chars;
        } while (l == 0);
        // Only a one-character input gets here; longer and empty arrays return unchanged above.
        chars[0] = (char) (0x70 ^ chars[0]);//112
        return chars;
    }

    // XORs every character with a five-value rolling key.
    private static String unscrambleString(char[] chars) {
        // Same traversal as in DateFormats, but with its own five key values, so each class reads
        // only its own strings correctly.
        int i = chars.length;
        int j = 0;
        if (i == 0) return "";
        do {
            int i1 = (i > 1) ? 1 : 0;
            while (true) {
                if (i1 != 0) {
                    i1 = 0;
                    if (i <= j)
                        break;
                } else {
                    int param;
                    switch (j % 5) {
                        case 0:
                            param = 0x23;//35
                            break;
                        case 1:
                            param = 0x4c;//76
                            break;
                        case 2:
                            param = 0x33;//51
                            break;
                        case 3:
                            param = 0x54;//84
                            break;
                        default:
                            param = 0x70;//112
                            break;
                    }
                    chars[j] = (char) (param ^ chars[j]);
                    j++;
                    i1 = 1;
                }
            }
        } while (i == 0);
        return new String(chars).intern();
    }

}
