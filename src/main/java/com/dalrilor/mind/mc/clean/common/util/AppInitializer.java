package com.dalrilor.mind.mc.clean.common.util;

import android.app.Application;

import com.dalrilor.mind.mc.clean.ads.eysagsdal.init.AppContextHolder;

public class AppInitializer {

    // makes the application context available to the helpers before the SDKs start
    public static void init(Application application) {
        AppContextHolder.appContext = application.getApplicationContext();
    }
}
