/*
 * Decides whether each ad-driven feature is turned on by parsing its stored config string into an
 * AdConfigBean and reading its type field. For the lock screen, shortcut, unlock clean,
 * notification and app clean features, the is…Enabled method maps type 0 to off and type 1 to on.
 * Any other type falls back to the user's own flag in AdSettings. The open ad and interstitial
 * checks use simpler rules with no fallback.
 */
package com.dalrilor.mind.mc.clean.mn;

import android.content.Context;

import com.dalrilor.mind.mc.clean.ads.eysagsdal.analytics.AdSettings;
import com.dalrilor.mind.mc.clean.ads.insdagfgal.bean.AdConfigBean;

public class AdSwitch {
    /**
     * Example: state 2 (or -1) reaches the else branch, so the result is whatever
     * AdSettings.isLockScreenOn reports. The other four is…Enabled methods repeat this three-way
     * rule for their own feature.
     */
    public static boolean isLockScreenEnabled(Context context) {
        int state = getLockScreenState(context);
        if (state == 0) {
            return false;
        } else if (state == 1) {
            return true;
        } else {
            return AdSettings.isLockScreenOn(context);
        }
    }

    /**
     * Re-parses the stored config on every call, so a config change takes effect on the next
     * check. BaseFinishActivity.showExitAd also reads this raw state to test for the value 2.
     */
    public static int getLockScreenState(Context context) {
        String config = AdSettings.getLockConfig(context);
        AdConfigBean bean = new AdConfigBean(config);
        return bean.type;
    }

    public static boolean isShortcutEnabled(Context context) {
        int state = getShortcutState(context);
        if (state == 0) {
            return false;
        } else if (state == 1) {
            return true;
        } else {
            return AdSettings.isShortcutOn(context);
        }
    }

    public static int getShortcutState(Context context) {
        String config = AdSettings.getShortcutConfig(context);
        AdConfigBean bean = new AdConfigBean(config);
        return bean.type;
    }

    public static boolean isUnlockCleanEnabled(Context context) {
        int state = getUnlockCleanState(context);
        if (state == 0) {
            return false;
        } else if (state == 1) {
            return true;
        } else {
            return AdSettings.isUnlockCleanOn(context);
        }
    }

    public static int getUnlockCleanState(Context context) {
        String config = AdSettings.getUnlockConfig(context);
        AdConfigBean bean = new AdConfigBean(config);
        return bean.type;
    }


    public static boolean isNotificationEnabled(Context context) {
        int state = getNotificationState(context);
        if (state == 0) {
            return false;
        } else if (state == 1) {
            return true;
        } else {

            return AdSettings.isNotificationOn(context);
        }
    }

    public static int getNotificationState(Context context) {
        String config = AdSettings.getNotificationConfig(context);
        AdConfigBean bean = new AdConfigBean(config);
        return bean.type;
    }

    public static boolean isAppCleanEnabled(Context context) {
        int state = getAppCleanState(context);
        if (state == 0) {
            return false;
        } else if (state == 1) {
            return true;
        } else {

            return AdSettings.isAppCleanOn(context);
        }
    }

    public static int getAppCleanState(Context context) {
        String config = AdSettings.getAppCleanConfig(context);
        AdConfigBean bean = new AdConfigBean(config);
        return bean.type;
    }

    /**
     * Every nonzero type, including 2, counts as enabled here; unlike the feature switches,
     * AdSettings is never consulted.
     */
    public static boolean isOpenEnabled(Context context) {
        String config = AdSettings.getOpenConfig(context);
        AdConfigBean bean = new AdConfigBean(config);
        return bean.type != 0;
    }

    public static boolean isInterstitialOn(Context context) {
        // Only the exact value 1 means on; 0 or any other number means off.
        return AdSettings.getInterstitialSwitch(context) == 1;
    }

}
