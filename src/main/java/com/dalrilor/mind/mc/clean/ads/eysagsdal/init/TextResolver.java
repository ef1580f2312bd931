/*
 * Picks a display string for an EntryModel in two steps: resolve switches on its adType to choose
 * one helper, and that helper switches on its type. adType 11, 2, 3, 9 and 8 each have their own
 * table of type codes, while 14 uses one fixed string for every entry. Any adType or type code
 * that no table lists comes back as null, so callers must handle a null result.
 */
package com.dalrilor.mind.mc.clean.ads.eysagsdal.init;

import com.dalrilor.mind.mc.clean.ads.insdagfgal.model.EntryModel;

public class TextResolver {

    /**
     * Example: an entry with adType 11 and type 28 goes to resolveByCode and hits its 28/29
     * branch; an entry with adType 0 matches no case and returns null.
     */
    public static String resolve(EntryModel entryModel) {
        String resolvedText = null;
        // adType is read directly from the entry's field, so a null entry throws here before any
        // lookup.
        switch (entryModel.adType) {
            case 11:
                resolvedText = resolveByCode(entryModel);
                break;
            case 14:
                resolvedText = resolveNullDegree(entryModel);
                break;
            case 9:
                resolvedText = resolveByType(entryModel);
                break;
            case 3:
                resolvedText = resolveByKind(entryModel);
                break;
            case 2:
                resolvedText = resolveByFormat(entryModel);
                break;
            case 8:
                resolvedText = resolveByMode(entryModel);
                break;
        }
        return resolvedText;
    }

    /**
     * Looks up by the entry's type; codes listed together, such as 3 and 4 or 28 and 29, share one
     * branch and so one string.
     */
    private static String resolveByCode(EntryModel entryModel) {
        int code = entryModel.type;
        // Stays null for any code not listed, for example 2, 5 or 13.
        String text = null;
        // Its codes include every id EntryFactory.createEntries has a case for, including 46 and
        // 47, which the other tables here lack.
        switch (code) {
            case 1:
                text = "";
                break;
            case 3:
            case 4:
                text = "";
                break;
            case 6:
            case 8:
                text = "";
                break;
            case 7:
                text = "";
                break;
            case 9:
                text = "";
                break;
            case 10:
            case 12:
                text = "";
                break;
            case 11:
            case 14:
                text = "";
                break;
            case 20:
            case 23:
            case 46:
                text = "";
                break;
            case 21:
            case 22:
                text = "";
                break;
            case 24:
            case 25:
            case 47:
                text = "";
                break;
            case 26:
            case 27:
                text = "";
                break;
            case 28:
            case 29:
                text = "";
                break;
            case 30:
            case 31:
                text = "";
                break;
            case 32:
                text = "";
                break;
        }

        return text;
    }

    /**
     * Returns the same literal whatever the entry holds; neither type nor subType changes the
     * result.
     */
    private static String resolveNullDegree(EntryModel entryModel) {
        // Both sub types share the same text.
        if (entryModel.subType == 4) {
        }
        return "";
    }

    /**
     * Used for adType 9; its table stops at 24, so codes 20 to 22 and 25 and above yield null.
     */
    private static String resolveByType(EntryModel entryModel) {
        int typeCode = entryModel.type;
        String text = null;
        switch (typeCode) {
            case 1:
                text = "";
                break;
            case 3:
                text = "";
                break;
            case 4:
                text = "";
                break;
            case 6:
                text = "";
                break;
            case 7:
            case 23:
                text = "";
                break;
            case 8:
                text = "";
                break;
            case 9:
                text = "";
                break;
            case 10:
            case 11:
            case 12:
            case 24:
                text = "";
                break;
        }

        return text;
    }

    /**
     * Used for adType 3; codes 6 and 28 to 32 share one string, as do 10, 11, 12, 14 and 25 to 27.
     */
    private static String resolveByKind(EntryModel entryModel) {
        int kindCode = entryModel.type;
        String result = null;
        switch (kindCode) {
            case 1:
                result = "";
                break;
            case 3:
            case 20:
            case 21:
            case 22:
                result = "";
                break;
            case 4:
                result = "";
                break;
            case 6:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
                result = "";
                break;
            case 7:
            case 23:
                result = "";
                break;
            case 8:
                result = "";
                break;
            case 9:
                result = "";
                break;
            case 10:
            case 11:
            case 12:
            case 14:
            case 25:
            case 26:
            case 27:
                result = "";
                break;
        }

        return result;
    }

    /**
     * Used for adType 8; it lists 1, 3, 4, 6 to 10, 23 and 24, and every other code gives null.
     */
    private static String resolveByMode(EntryModel entryModel) {
        int modeCode = entryModel.type;
        String modeText = null;
        switch (modeCode) {
            case 1:
                modeText = "";
                break;
            case 3:
                modeText = "";
                break;
            case 4:
                modeText = "";
                break;
            case 6:
                modeText = "";
                break;
            case 7:
            case 23:
                modeText = "";
                break;
            case 8:
                modeText = "";
                break;
            case 9:
                modeText = "";
                break;
            case 10:
            case 24:
                modeText = "";
                break;
        }
        return modeText;
    }

    /**
     * Used for adType 2; eight codes, 10, 20 to 22 and 24 to 27, fall into one shared branch, and
     * 28 to 32 into another.
     */
    private static String resolveByFormat(EntryModel entryModel) {
        int formatId = entryModel.type;
        String result = null;
        switch (formatId) {
            case 1:
                result = "";
                break;
            case 3:
                result = "";
                break;
            case 4:
                result = "";
                break;
            case 6:
                result = "";
                break;
            case 7:
            case 23:
                result = "";
                break;
            case 8:
                result = "";
                break;
            case 9:
                result = "";
                break;
            case 10:
            case 20:
            case 21:
            case 22:
            case 24:
            case 25:
            case 26:
            case 27:
                result = "";
                break;
            case 11:
            case 14:
                result = "";
                break;
            case 12:
                result = "";
                break;
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
                result = "";
                break;
        }

        return result;
    }
}
