/*
 * Reports whether a value is 28, 29, 30, 31 or 32, the same ids EntryFactory groups into one case.
 */
package com.dalrilor.mind.mc.clean.ads.eysagsdal.init;

import java.util.ArrayList;

public class CodeRange {

    private static final ArrayList<Integer> validCodes = new ArrayList<>();

    public static boolean isSpecialCode(int value) {
        // Filled only while empty, so later calls reuse the list.
        if (validCodes.size() == 0) {
            validCodes.add(28);
            validCodes.add(29);
            validCodes.add(30);
            validCodes.add(31);
            validCodes.add(32);
        }

        return validCodes.contains(value);
    }
}
