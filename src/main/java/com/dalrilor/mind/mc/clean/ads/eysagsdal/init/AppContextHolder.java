/*
 * Shared static state: the application context, null until AdsInitializer.init sets it, plus one
 * decoded setting.
 */
package com.dalrilor.mind.mc.clean.ads.eysagsdal.init;

import android.content.Context;

import com.dalrilor.mind.mc.clean.mn.StrDecoder;

public class AppContextHolder {

    public static Context appContext = null;
    public static final String decodedSetting = StrDecoder.decode("");

}
