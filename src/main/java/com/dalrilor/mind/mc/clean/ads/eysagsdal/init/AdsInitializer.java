/*
 * Sets up ad and analytics services from a caller's context: it stores a setting through
 * AdSettings, caches the application context in AppContextHolder, configures Umeng's
 * MobclickAgent, starts EventReporter and limits MoPub location data.
 */
package com.dalrilor.mind.mc.clean.ads.eysagsdal.init;

import android.content.Context;

import com.dalrilor.mind.mc.clean.ads.eysagsdal.analytics.AdSettings;
import com.dalrilor.mind.mc.clean.ads.eysagsdal.analytics.EventReporter;
import com.mopub.common.MoPub;
import com.umeng.analytics.MobclickAgent;

public class AdsInitializer {

    public static void init(Context context) {
        AdSettings.saveStringKeyH(context, "");
        // The cached context must be set before the two calls below, which both read it from the
        // holder.
        AppContextHolder.appContext = context.getApplicationContext();
        initAnalytics(AppContextHolder.appContext);
        EventReporter.init(AppContextHolder.appContext);
        MoPub.setLocationAwareness(MoPub.LocationAwareness.TRUNCATED);
        MoPub.setLocationPrecision(4);
    }

    private static void initAnalytics(Context context) {
        MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);
        MobclickAgent.c(false);
        MobclickAgent.a(true);
        MobclickAgent.b(false);
    }

}
