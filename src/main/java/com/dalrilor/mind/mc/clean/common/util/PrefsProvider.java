/*
 * Returns the shared preferences file with a decoded name in mode 0 (MODE_PRIVATE). The static
 * synchronized method already holds the class lock, so the inner block re-enters it.
 */
package com.dalrilor.mind.mc.clean.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalrilor.mind.mc.clean.mn.StrDecoder;

public class PrefsProvider {

    public static synchronized SharedPreferences getSharedPrefs(Context context) {
        synchronized (PrefsProvider.class) {
            return context.getSharedPreferences(StrDecoder.decode(""), 0);
        }
    }
}
