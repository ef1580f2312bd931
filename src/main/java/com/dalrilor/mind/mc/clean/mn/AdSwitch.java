package com.dalrilor.mind.mc.clean.mn;

import android.content.Context;

import com.dalrilor.mind.mc.clean.ads.eysagsdal.analytics.AdSettings;
import com.dalrilor.mind.mc.clean.ads.insdagfgal.bean.AdConfigBean;

public class AdSwitch {
    public static boolean isBannerEnabled(Context context) {
        int state = getBannerState(context);
        if (state == 0) {
            return false;
        } else if (state == 1) {
            return true;
        } else {
            return AdSettings.isLockScreenOn(context);
        }
    }

    public static int getBannerState(Context context) {
        String config = AdSettings.getLockConfig(context);
        AdConfigBean bean = new AdConfigBean(config);
        return bean.type;
    }

    public static boolean isInsertEnabled(Context context) {
        int state = getInsertState(context);
        if (state == 0) {
            return false;
        } else if (state == 1) {
            return true;
        } else {
            return AdSettings.isShortcutOn(context);
        }
    }

    public static int getInsertState(Context context) {
        String config = AdSettings.getShortcutConfig(context);
        AdConfigBean bean = new AdConfigBean(config);
        return bean.type;
    }

    public static boolean isNativeEnabled(Context context) {
        int state = getNativeState(context);
        if (state == 0) {
            return false;
        } else if (state == 1) {
            return true;
        } else {
            return AdSettings.isUnlockCleanOn(context);
        }
    }

    public static int getNativeState(Context context) {
        String config = AdSettings.getUnlockConfig(context);
        AdConfigBean bean = new AdConfigBean(config);
        return bean.type;
    }


    public static boolean isRewardEnabled(Context context) {
        int state = getRewardState(context);
        if (state == 0) {
            return false;
        } else if (state == 1) {
            return true;
        } else {

            return AdSettings.isNotificationOn(context);
        }
    }

    public static int getRewardState(Context context) {
        String config = AdSettings.getNotificationConfig(context);
        AdConfigBean bean = new AdConfigBean(config);
        return bean.type;
    }

    public static boolean isSplashEnabled(Context context) {
        int state = getSplashState(context);
        if (state == 0) {
            return false;
        } else if (state == 1) {
            return true;
        } else {

            return AdSettings.isAppCleanOn(context);
        }
    }

    public static int getSplashState(Context context) {
        String config = AdSettings.getAppCleanConfig(context);
        AdConfigBean bean = new AdConfigBean(config);
        return bean.type;
    }

    public static boolean isOpenEnabled(Context context) {
        String config = AdSettings.getOpenConfig(context);
        AdConfigBean bean = new AdConfigBean(config);
        return bean.type != 0;
    }

    public static boolean isInterstitialOn(Context context) {
        return AdSettings.getInterstitialSwitch(context) == 1;
    }

}
