/*
 * Keeps one int and one long in a private preferences file, and isExpired treats the long as a
 * millisecond timestamp and compares it with the current time.
 */
package com.dalrilor.mind.mc.clean.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalrilor.mind.mc.clean.mn.StrDecoder;

import java.util.Date;

public class PrefUtil {
    public static int getPrefInt(Context context) {
        int prefInt = 0;
        // getAll is checked first, so a value of another type under the key gives 0 instead of a
        // ClassCastException.
        prefInt = getPrefs(context).getAll().get(StrDecoder.decode("")) instanceof Integer ? getPrefs(context).getInt(StrDecoder.decode(""), 0) : 0;
        return prefInt;
    }

    public static void setPrefInt(Context context, int v) {
        SharedPreferences.Editor editor = getPrefsEditor(context);
        editor.putInt(StrDecoder.decode(""), v);
        editor.commit();
    }

    public static long getPrefLong(Context context) {
        long prefLong = 0L;
        prefLong = getPrefs(context).getAll().get(StrDecoder.decode("")) instanceof Long ? getPrefs(context).getLong(StrDecoder.decode(""), 0L) : 0L;
        return prefLong;
    }

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(StrDecoder.decode(""), 0);
    }

    public static SharedPreferences.Editor getPrefsEditor(Context context) {
        return getPrefs(context).edit();
    }

    // true when no time is stored or the stored time is at least 72 hours old
    public static boolean isExpired(Context context) {
        // 72 * 60 * 60 * 1000 = 259,200,000 ms. Because the test is >=, a timestamp stored exactly
        // that long ago counts as expired.
        long interval = (long) (72L * (long) 60);
        interval = interval * (long) 60;
        interval = interval * (long) 1000;

        if (getPrefLong(context) == 0 || (((Date) (new Date())).getTime() - getPrefLong(context)) >= interval)
            return true;

        return false;
    }
}
