/*
 * Maps DateFormatCode ids to DateFormatEntry objects, each holding a primary pattern, an alternate
 * pattern and its id, and picks a pattern by a "kind" string through DateFormatEntry.resolve. The
 * static initializer assembles the patterns, mostly from pieces in patternParts joined by the
 * date-separator preference, and fills formatsById. refreshFormats rebuilds only the
 * separator-based patterns and entries, and formatAll calls it first so its output follows the
 * current preference. The other formatting methods read the map as it stands and build a new
 * SimpleDateFormat on each call. The public pattern fields are mutable and are overwritten by
 * refreshFormats.
 */
package com.brabeza.format;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import com.brabeza.DateFormatCode;
import com.brabeza.DateOrder;

public class DateFormats {
    /**
     * Keyed by format id, so a later put with the same id replaces the entry. HashMap gives no
     * defined iteration order, so the order of formatAll's output and which entry
     * findMatchingFormatId meets first follow hash order, not declaration order.
     */
    private static HashMap<Integer, DateFormatEntry> formatsById = new HashMap<Integer, DateFormatEntry>();
    /**
     * Read once when the class loads; only refreshFormats reads the preference again.
     */
    private static String separator = Preferences.dateSeparator().get();
    /**
     * Each format has a final id taken from DateFormatCode and non-final pattern strings. In the
     * numeric Alt patterns the positions of patternParts[3] and patternParts[4] are swapped, and
     * in the weekday forms patternParts[9] becomes patternParts[6].
     */
    public static final int ddMmYyHhMmId = DateFormatCode.DD_MM_YY_HH_MM.getValue();
    public static String ddMmYyHhMmPattern;
    public static String ddMmYyHhMmAltPattern;
    public static final int ddMmYyId = DateFormatCode.DD_MM_YY.getValue();
    public static String ddMmYyPattern;
    public static String ddMmYyAltPattern;
    public static final int ddMmmmmYyyyHhMmId = DateFormatCode.DD_MMMMM_YYYY_HH_MM.getValue();
    public static String ddMmmmmYyyyHhMmPattern;
    public static String ddMmmmmYyyyHhMmAltPattern;
    public static final int ddMmmmmYyyyId = DateFormatCode.DD_MMMMM_YYYY.getValue();
    public static String ddMmmmmYyyyPattern;
    public static String ddMmmmmYyyyAltPattern;
    public static final int ddMmmHhMmId = DateFormatCode.DD_MMM_HH_MM.getValue();
    public static String ddMmmHhMmPattern;
    public static String ddMmmHhMmAltPattern;
    public static final int ddMmmYyId = DateFormatCode.DD_MMM_YY.getValue();
    public static String ddMmmYyPattern;
    public static String ddMmmYyAltPattern;
    public static final int ddMmmmmId = DateFormatCode.DD_MMMMM.getValue();
    public static String ddMmmmmPattern;
    public static String ddMmmmmAltPattern;
    public static final int ddMmmId = DateFormatCode.DD_MMM.getValue();
    public static String ddMmmPattern;
    public static String ddMmmAltPattern;
    public static final int eeeDdMmYyHhMmId = DateFormatCode.EEE_DD_MM_YY_HH_MM.getValue();
    public static String eeeDdMmYyHhMmPattern;
    public static String eeeDdMmYyHhMmAltPattern;
    public static final int eeeDdMmYyId = DateFormatCode.EEE_DD_MM_YY.getValue();
    public static String eeeDdMmYyPattern;
    public static String eeeDdMmYyAltPattern;
    public static final int eeeDdMmmYyId = DateFormatCode.EEE_DD_MMM_YY.getValue();
    public static String eeeDdMmmYyPattern;
    public static String eeeDdMmmYyAltPattern;
    public static final int eeeHhMmId = DateFormatCode.EEE_HH_MM.getValue();
    /**
     * The formats with no Alt field (this one, dd, hhMm, eeeDd, yyyyMmDd) are stored with the same
     * pattern in both slots, so every kind resolves to it.
     */
    public static String eeeHhMmPattern;
    public static final int ddMmId = DateFormatCode.DD_MM.getValue();
    public static String ddMmPattern;
    public static String ddMmAltPattern;
    public static final int ddId = DateFormatCode.DD.getValue();
    public static String ddPattern;
    public static final int hhMmId = DateFormatCode.HH_MM.getValue();
    public static String hhMmPattern;
    public static final int eeeDdMmmId = DateFormatCode.EEE_DD_MMM.getValue();
    public static String eeeDdMmmPattern;
    public static String eeeDdMmmAltPattern;
    public static final int eeeDdMmId = DateFormatCode.EEE_DD_MM.getValue();
    public static String eeeDdMmPattern;
    public static String eeeDdMmAltPattern;
    public static final int eeeDdId = DateFormatCode.EEE_DD.getValue();
    public static String eeeDdPattern;
    public static final int ddMmYyyyId = DateFormatCode.DD_MM_YYYY.getValue();
    public static String ddMmYyyyPattern;
    public static String ddMmYyyyAltPattern;
    public static final int yyyyMmDdId = DateFormatCode.YYYY_MM_DD.getValue();
    public static String yyyyMmDdPattern;
    /**
     * Assigned once in the static block to ddMmYyId; patternFor depends on that id always being in
     * the map.
     */
    private static final int defaultFormatId;
    /**
     * Ten pieces, each passed through scrambleChars and then unscrambleString. Indices 0 to 2 are
     * used as kind values in findMatchingFormatId, and 0 and 1 are matched in parseDateOrder.
     * Indices 3 to 9 are pattern pieces.
     */
    private static final String[] patternParts = new String[]
            {unscrambleString(scrambleChars("")), unscrambleString(scrambleChars("")),
                    unscrambleString(scrambleChars("")), unscrambleString(scrambleChars("")),
                    unscrambleString(scrambleChars("")), unscrambleString(scrambleChars("")),
                    unscrambleString(scrambleChars("")), unscrambleString(scrambleChars("")),
                    unscrambleString(scrambleChars("")), unscrambleString(scrambleChars(""))};

    static {
        // Static initializers run in textual order, so this block needs separator and patternParts
        // to be declared above it. Moving either below would leave it null here. For example, with
        // a separator of "/", ddMmYyPattern becomes patternParts[4] + "/" + patternParts[3] + "/"
        // + patternParts[7].
        ddMmYyHhMmPattern = patternParts[4] + separator + patternParts[3] + separator + patternParts[5];
        ddMmYyHhMmAltPattern = patternParts[3] + separator + patternParts[4] + separator + patternParts[5];
        ddMmYyPattern = patternParts[4] + separator + patternParts[3] + separator + patternParts[7];
        ddMmYyAltPattern = patternParts[3] + separator + patternParts[4] + separator + patternParts[7];
        // The named-month, time-only and weekday-with-month patterns do not include the separator,
        // so refreshFormats never rebuilds them.
        ddMmmmmYyyyHhMmPattern = unscrambleString(scrambleChars(""));
        ddMmmmmYyyyHhMmAltPattern = unscrambleString(scrambleChars(""));
        ddMmmmmYyyyPattern = unscrambleString(scrambleChars(""));
        ddMmmmmYyyyAltPattern = unscrambleString(scrambleChars(""));
        ddMmmHhMmPattern = unscrambleString(scrambleChars(""));
        ddMmmHhMmAltPattern = unscrambleString(scrambleChars(""));
        ddMmmYyPattern = unscrambleString(scrambleChars(""));
        ddMmmYyAltPattern = unscrambleString(scrambleChars(""));
        ddMmmmmPattern = unscrambleString(scrambleChars(""));
        ddMmmmmAltPattern = unscrambleString(scrambleChars(""));
        ddMmmPattern = unscrambleString(scrambleChars(""));
        ddMmmAltPattern = unscrambleString(scrambleChars(""));
        eeeDdMmYyHhMmPattern = patternParts[9] + separator + patternParts[3] + separator + patternParts[5];
        eeeDdMmYyHhMmAltPattern = patternParts[6] + separator + patternParts[4] + separator + patternParts[5];
        eeeDdMmYyPattern = patternParts[9] + separator + patternParts[3] + separator + patternParts[7];
        eeeDdMmYyAltPattern = patternParts[6] + separator + patternParts[4] + separator + patternParts[7];
        eeeDdMmmYyPattern = unscrambleString(scrambleChars(""));
        eeeDdMmmYyAltPattern = unscrambleString(scrambleChars(""));
        eeeHhMmPattern = unscrambleString(scrambleChars(""));
        ddMmPattern = patternParts[4] + separator + patternParts[3];
        ddMmAltPattern = patternParts[3] + separator + patternParts[4];
        ddPattern = patternParts[4];
        hhMmPattern = unscrambleString(scrambleChars(""));
        eeeDdMmmPattern = unscrambleString(scrambleChars(""));
        eeeDdMmmAltPattern = unscrambleString(scrambleChars(""));
        eeeDdMmPattern = patternParts[9] + separator + patternParts[3];
        eeeDdMmAltPattern = patternParts[6] + separator + patternParts[4];
        eeeDdPattern = patternParts[9];
        ddMmYyyyPattern = patternParts[4] + separator + patternParts[3] + separator + patternParts[8];
        ddMmYyyyAltPattern = patternParts[3] + separator + patternParts[4] + separator + patternParts[8];
        yyyyMmDdPattern = patternParts[8] + separator + patternParts[3] + separator + patternParts[4];
        defaultFormatId = ddMmYyId;
        // One entry per id, storing the primary pattern, the alternate pattern and the id.
        formatsById.put(ddMmYyHhMmId, new DateFormatEntry(ddMmYyHhMmPattern, ddMmYyHhMmAltPattern, ddMmYyHhMmId));
        formatsById.put(ddMmYyId, new DateFormatEntry(ddMmYyPattern, ddMmYyAltPattern, ddMmYyId));
        formatsById.put(ddMmmmmYyyyHhMmId, new DateFormatEntry(ddMmmmmYyyyHhMmPattern, ddMmmmmYyyyHhMmAltPattern, ddMmmmmYyyyHhMmId));
        formatsById.put(ddMmmmmYyyyId, new DateFormatEntry(ddMmmmmYyyyPattern, ddMmmmmYyyyAltPattern, ddMmmmmYyyyId));
        formatsById.put(ddMmmHhMmId, new DateFormatEntry(ddMmmHhMmPattern, ddMmmHhMmAltPattern, ddMmmHhMmId));
        formatsById.put(ddMmmYyId, new DateFormatEntry(ddMmmYyPattern, ddMmmYyAltPattern, ddMmmYyId));
        formatsById.put(ddMmmmmId, new DateFormatEntry(ddMmmmmPattern, ddMmmmmAltPattern, ddMmmmmId));
        formatsById.put(ddMmmId, new DateFormatEntry(ddMmmPattern, ddMmmAltPattern, ddMmmId));
        formatsById.put(eeeDdMmYyHhMmId, new DateFormatEntry(eeeDdMmYyHhMmPattern, eeeDdMmYyHhMmAltPattern, eeeDdMmYyHhMmId));
        formatsById.put(eeeDdMmYyId, new DateFormatEntry(eeeDdMmYyPattern, eeeDdMmYyAltPattern, eeeDdMmYyId));
        formatsById.put(eeeDdMmmYyId, new DateFormatEntry(eeeDdMmmYyPattern, eeeDdMmmYyAltPattern, eeeDdMmmYyId));
        formatsById.put(eeeHhMmId, new DateFormatEntry(eeeHhMmPattern, eeeHhMmPattern, eeeHhMmId));
        formatsById.put(ddMmId, new DateFormatEntry(ddMmPattern, ddMmAltPattern, ddMmId));
        formatsById.put(ddId, new DateFormatEntry(ddPattern, ddPattern, ddId));
        formatsById.put(hhMmId, new DateFormatEntry(hhMmPattern, hhMmPattern, hhMmId));
        formatsById.put(eeeDdMmmId, new DateFormatEntry(eeeDdMmmPattern, eeeDdMmmAltPattern, eeeDdMmmId));
        formatsById.put(eeeDdMmId, new DateFormatEntry(eeeDdMmPattern, eeeDdMmAltPattern, eeeDdMmId));
        formatsById.put(eeeDdId, new DateFormatEntry(eeeDdPattern, eeeDdPattern, eeeDdId));
        formatsById.put(ddMmYyyyId, new DateFormatEntry(ddMmYyyyPattern, ddMmYyyyAltPattern, ddMmYyyyId));
        formatsById.put(yyyyMmDdId, new DateFormatEntry(yyyyMmDdPattern, yyyyMmDdPattern, yyyyMmDdId));
    }

    /**
     * Re-reads the separator preference and rebuilds the eight separator-dependent patterns,
     * replacing their map entries with new DateFormatEntry objects. When SPVFrame.stateFlag is
     * set, it ends by storing AppFlags.state plus one. That value changes the early-return checks
     * in later calls to formatAll and findMatchingFormatId.
     */
    static void refreshFormats() {
        int i = AppFlags.state;
        separator = Preferences.dateSeparator().get();
        ddMmYyHhMmPattern = patternParts[4] + separator + patternParts[3] + separator + patternParts[5];
        ddMmYyHhMmAltPattern = patternParts[3] + separator + patternParts[4] + separator + patternParts[5];
        formatsById.put(ddMmYyHhMmId, new DateFormatEntry(ddMmYyHhMmPattern, ddMmYyHhMmAltPattern, ddMmYyHhMmId));
        ddMmYyPattern = patternParts[4] + separator + patternParts[3] + separator + patternParts[7];
        ddMmYyAltPattern = patternParts[3] + separator + patternParts[4] + separator + patternParts[7];
        formatsById.put(ddMmYyId, new DateFormatEntry(ddMmYyPattern, ddMmYyAltPattern, ddMmYyId));
        eeeDdMmYyHhMmPattern = patternParts[9] + separator + patternParts[3] + separator + patternParts[5];
        eeeDdMmYyHhMmAltPattern = patternParts[6] + separator + patternParts[4] + separator + patternParts[5];
        formatsById.put(eeeDdMmYyHhMmId, new DateFormatEntry(eeeDdMmYyHhMmPattern, eeeDdMmYyHhMmAltPattern, eeeDdMmYyHhMmId));
        eeeDdMmYyPattern = patternParts[9] + separator + patternParts[3] + separator + patternParts[7];
        eeeDdMmYyAltPattern = patternParts[6] + separator + patternParts[4] + separator + patternParts[7];
        formatsById.put(eeeDdMmYyId, new DateFormatEntry(eeeDdMmYyPattern, eeeDdMmYyAltPattern, eeeDdMmYyId));
        ddMmPattern = patternParts[4] + separator + patternParts[3];
        ddMmAltPattern = patternParts[3] + separator + patternParts[4];
        formatsById.put(ddMmId, new DateFormatEntry(ddMmPattern, ddMmAltPattern, ddMmId));
        eeeDdMmPattern = patternParts[9] + separator + patternParts[3];
        eeeDdMmAltPattern = patternParts[6] + separator + patternParts[4];
        formatsById.put(eeeDdMmId, new DateFormatEntry(eeeDdMmPattern, eeeDdMmAltPattern, eeeDdMmId));
        ddMmYyyyPattern = patternParts[4] + separator + patternParts[3] + separator + patternParts[8];
        ddMmYyyyAltPattern = patternParts[3] + separator + patternParts[4] + separator + patternParts[8];
        formatsById.put(ddMmYyyyId, new DateFormatEntry(ddMmYyyyPattern, ddMmYyyyAltPattern, ddMmYyyyId));
        yyyyMmDdPattern = patternParts[8] + separator + patternParts[3] + separator + patternParts[4];
        formatsById.put(yyyyMmDdId, new DateFormatEntry(yyyyMmDdPattern, yyyyMmDdPattern, yyyyMmDdId));
        if (SPVFrame.stateFlag) {
            i++;
            AppFlags.state = i;
        }
    }

    /**
     * For an id missing from the map, it falls back to the primary ddMmYyPattern whatever the
     * kind; for example, getPattern(-1, k) returns ddMmYyPattern.
     */
    static String getPattern(int id, String kind) {
        DateFormatEntry entry = formatsById.get(id);
        return null != entry ? entry.resolve(kind) : ddMmYyPattern;
    }

    /**
     * AppFlags.state is read before refreshFormats runs, so an increment made by that refresh only
     * affects later calls.
     */
    static Vector<String> formatAll(Date date, String kind) {
        int i = AppFlags.state;
        refreshFormats();
        final Vector<String> result = new Vector<String>();
        for (DateFormatEntry entry : formatsById.values()) {
            // With a nonzero state this returns the vector empty. Otherwise the vector gets one
            // formatted string per map entry, in HashMap iteration order.
            if (i != 0)
                return result;
            result.add(formatWith(date, entry, kind));
            if (i != 0)
                break;
        }
        return result;
    }

    /**
     * A new SimpleDateFormat per call means no formatter is shared between callers;
     * SimpleDateFormat instances are not thread-safe.
     */
    private static String formatWith(Date date, DateFormatEntry entry, String kind) {
        SimpleDateFormat format = new SimpleDateFormat(entry.resolve(kind));
        return format.format(date);
    }

    /**
     * Compares the stored date-format preference with each entry's pattern resolved under kinds
     * patternParts[2], [1] and [0], and returns the id of the first entry that matches. It returns
     * -1 when no entry matches. The preference must be non-null, since equals is called on it. If
     * two entries resolve to the same string, hash order decides which id is returned.
     */
    static int findMatchingFormatId() {
        int i = AppFlags.state;
        int result = -1;
        String value = Preferences.dateFormat().get();
        for (DateFormatEntry entry : formatsById.values()) {
            boolean doesMatch = value.equals(entry.resolve(patternParts[2]));
            // With a nonzero state it stops at the first entry and returns 1 or 0 from the
            // patternParts[2] comparison alone, not an id.
            if (i != 0)
                return doesMatch ? 1 : 0;
            if (doesMatch || value.equals(entry.resolve(patternParts[1])) || value.equals(entry.resolve(patternParts[0]))) {
                result = entry.getId();
                break;
            }
            if (i != 0)
                return -1;
        }
        return result;
    }

    /**
     * The default id is put in the static block and put again by refreshFormats, so this get does
     * not return null.
     */
    static String patternFor(String kind) {
        return formatsById.get(defaultFormatId).resolve(kind);
    }

    /**
     * Formats the current time with the default format's pattern for the given kind.
     */
    static String defaultSample(String kind) {
        return new SimpleDateFormat(patternFor(kind)).format(new Date());
    }

    /**
     * Uses the preference string itself as the pattern. SimpleDateFormat throws
     * IllegalArgumentException for an invalid pattern and NullPointerException for null.
     */
    public static String formatDate(Date date) {
        final String pattern = Preferences.dateFormat().get();
        final SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(date);
    }

    /**
     * The kind preference chooses between the primary and alternate pattern. The pattern reflects
     * a separator change only after refreshFormats or formatAll has run.
     */
    public static String formatDdMmYy(Date date) {
        final String kind = Preferences.dateKind().get();
        final SimpleDateFormat format = new SimpleDateFormat(getPattern(ddMmYyId, kind));
        return format.format(date);
    }

    /**
     * Same lookup as formatDdMmYy but for the day-month format, so the year piece is left out.
     */
    public static String formatDayMonth(Date date) {
        final String kind = Preferences.dateKind().get();
        final SimpleDateFormat format = new SimpleDateFormat(getPattern(ddMmId, kind));
        return format.format(date);
    }

    /**
     * Returns a new instance on each call, which the caller then owns.
     */
    public static SimpleDateFormat createDefaultFormat() {
        final String kind = Preferences.dateKind().get();
        return new SimpleDateFormat(getPattern(ddMmYyId, kind));
    }

    public static String formatWithDefault(Date date) {
        return createDefaultFormat().format(date);
    }

    /**
     * Only exact matches with patternParts[1] or patternParts[0] give DMY or MDY. Any other
     * string, including patternParts[2], gives YMD, and null throws NullPointerException.
     */
    public static DateOrder parseDateOrder(String pattern) {
        if (pattern.equals(patternParts[1])) {
            return DateOrder.DMY;
        } else if (pattern.equals(patternParts[0])) {
            return DateOrder.MDY;
        } else {
            return DateOrder.YMD;
        }
    }

    // Strings shorter than two characters get their first character XOR-ed.
    private static char[] scrambleChars(String data) {
        char[] chars = data.toCharArray();
        int l = chars.length;
        do {
            // A zero-length array returns here at once, and the do-while body runs only once, so
            // only an input of exactly one character reaches the XOR with 6.
            if (chars.length >= 2 || l == 0)
                return chars;
        } while (l == 0);
        chars[0] = (char) (6 ^ chars[0]);
        return chars;
    }

    // XORs every character with a five-value rolling key.
    private static String unscrambleString(char[] chars) {
        // The array is changed in place. An empty array gives "" before the loop starts.
        int i = chars.length;
        int j = 0;
        if (i == 0) return "";
        do {
            // i1 starts at 1 only for length above 1, so the bound check comes first. A
            // one-character array skips it, has index 0 XOR-ed, then stops when 1 <= 1. For length
            // 3, indices 0, 1 and 2 are each XOR-ed once and the loop ends at 3 <= 3. The outer
            // do-while runs once, since i is nonzero.
            int i1 = (i > 1) ? 1 : 0;
            while (true) {
                if (i1 != 0) {
                    i1 = 0;
                    if (i <= j)
                        break;
                } else {
                    int param;
                    // The key repeats every five characters: index 5 gets 0x31 again, and index 7
                    // gets 0x53.
                    switch (j % 5) {
                        case 0:
                            param = 0x31;//49
                            break;
                        case 1:
                            param = 0x52;
                            break;
                        case 2:
                            param = 0x53;
                            break;
                        case 3:
                            param = 0x2c;//44
                            break;
                        default:
                            param = 6;
                            break;
                    }
                    chars[j] = (char) (param ^ chars[j]);
                    j++;
                    i1 = 1;
                }
            }
        } while (i == 0);
        // intern makes equal results share one String instance.
        return new String(chars).intern();
    }
}
