/*
 * Maps each DateOrder ordinal to a case number from 1 to 3. Filling it by ordinal in a static
 * block keeps each mapping right even if the enum's constants are reordered.
 */
package com.brabeza.format;

import com.brabeza.DateOrder;

/**
 * From a DateOrder ordinal to the case OptionsDialog.loadSettings switches on.
 */
class FormatIndexMap {
    static final int[] byOrdinal = new int[DateOrder.values().length];

    static {
        byOrdinal[DateOrder.DMY.ordinal()] = 1;
        byOrdinal[DateOrder.MDY.ordinal()] = 2;
        byOrdinal[DateOrder.YMD.ordinal()] = 3;
    }
}
