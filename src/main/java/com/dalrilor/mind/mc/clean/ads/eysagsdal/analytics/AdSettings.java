package com.dalrilor.mind.mc.clean.ads.eysagsdal.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalrilor.mind.mc.clean.mn.MindCleanApplication;

import java.util.Random;

public class AdSettings {
    private static final String PREFS = "ad_settings";
    private static final Random random = new Random();

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    private static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    private static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    private static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static int randomPercent() {
        return random.nextInt(100);
    }

    // switches
    public static boolean isSuppressed(Context context) { return prefs(context).getBoolean("suppressed", false); }
    public static void saveSuppressed(Context context, boolean v) { putBoolean(context, "suppressed", v); }
    public static boolean isLockScreenOn(Context context) { return prefs(context).getBoolean("lock_screen_on", false); }
    public static void saveLockScreenOn(Context context, boolean v) { putBoolean(context, "lock_screen_on", v); }
    public static boolean isUnlockCleanOn(Context context) { return prefs(context).getBoolean("unlock_clean_on", false); }
    public static void saveUnlockCleanOn(Context context, boolean v) { putBoolean(context, "unlock_clean_on", v); }
    public static boolean isShortcutOn(Context context) { return prefs(context).getBoolean("shortcut_on", false); }
    public static void saveShortcutOn(Context context, boolean v) { putBoolean(context, "shortcut_on", v); }
    public static boolean isAppCleanOn(Context context) { return prefs(context).getBoolean("app_clean_on", false); }
    public static void saveAppCleanOn(Context context, boolean v) { putBoolean(context, "app_clean_on", v); }
    public static boolean isNotificationOn(Context context) { return prefs(context).getBoolean("notification_on", true); }
    public static void saveNotificationOn(Context context, boolean v) { putBoolean(context, "notification_on", v); }
    public static void applyKeyguardLock(Context context, boolean v) { putBoolean(context, "no_keyguard", v); }
    public static void setInterstitialChoiceAccepted(Context context, boolean v) { putBoolean(context, "choice_interstitial", v); }
    public static void setShortcutChoiceAccepted(Context context, boolean v) { putBoolean(context, "choice_shortcut", v); }
    public static void setChoice3Accepted(Context context, boolean v) { putBoolean(context, "choice_3", v); }
    public static void setFlagEventChoiceAccepted(Context context, boolean v) { putBoolean(context, "choice_flag_event", v); }
    public static void setChoice5Accepted(Context context, boolean v) { putBoolean(context, "choice_5", v); }

    // ad configs (AdConfigBean.serialize())
    public static String getLockConfig(Context context) { return prefs(context).getString("config_lock", ""); }
    public static void saveLockConfig(Context context, String v) { putString(context, "config_lock", v); }
    public static String getShortcutConfig(Context context) { return prefs(context).getString("config_shortcut", ""); }
    public static void saveShortcutConfig(Context context, String v) { putString(context, "config_shortcut", v); }
    public static String getNotificationConfig(Context context) { return prefs(context).getString("config_notification", ""); }
    public static void saveNotificationConfig(Context context, String v) { putString(context, "config_notification", v); }
    public static String getUnlockConfig(Context context) { return prefs(context).getString("config_unlock", ""); }
    public static void saveUnlockConfig(Context context, String v) { putString(context, "config_unlock", v); }
    public static String getOpenConfig(Context context) { return prefs(context).getString("config_open", ""); }
    public static void saveOpenConfig(Context context, String v) { putString(context, "config_open", v); }
    public static String getAppCleanConfig(Context context) { return prefs(context).getString("config_app_clean", ""); }
    public static void saveAppCleanConfig(Context context, String v) { putString(context, "config_app_clean", v); }
    public static void saveStringDefault6(Context context, String v) { putString(context, "config_f", v); }
    public static void saveStringDefault7(Context context, String v) { putString(context, "config_e", v); }
    public static String getAdSlotName(Context context) { return prefs(context).getString("slot_name", ""); }
    public static void saveStringKeyH(Context context, String v) { putString(context, "slot_name", v); }
    public static void saveStringKeyF(Context context, String v) { putString(context, "string_f", v); }
    public static void saveStringKeyK(Context context, String v) { putString(context, "string_k", v); }
    public static void saveStringKeyL(Context context, String v) { putString(context, "string_l", v); }
    public static void saveStringKeyM(Context context, String v) { putString(context, "string_m", v); }
    public static void saveStringKeyN(Context context, String v) { putString(context, "string_n", v); }
    public static void saveStringKeyO(Context context, String v) { putString(context, "string_o", v); }

    // numbers from the remote config
    public static int getAdServiceSwitch(Context context) { return prefs(context).getInt("ad_service", 1); }
    public static void saveAdServiceSwitch(Context context, int v) { putInt(context, "ad_service", v); }
    public static int getUnlockTipDuration(Context context) { return prefs(context).getInt("unlock_tip", 0); }
    public static void saveUnlockTipDuration(Context context, int v) { putInt(context, "unlock_tip", v); }
    public static int getInterstitialSwitch(Context context) { return prefs(context).getInt("interstitial", 0); }
    public static void saveInterstitialSwitch(Context context, int v) { putInt(context, "interstitial", v); }
    public static int getUnlockInterval(Context context) { return prefs(context).getInt("unlock_interval", 3600); }
    public static void saveUnlockInterval(Context context, int v) { putInt(context, "unlock_interval", v); }
    public static boolean isAppCleanAdOn(Context context) { return prefs(context).getInt("app_clean_ad", 0) == 1; }
    public static void saveAppCleanAdSwitch(Context context, int v) { putInt(context, "app_clean_ad", v); }
    public static int getIntervalB(Context context) { return prefs(context).getInt("interval_b", 0); }
    public static void saveIntervalB(Context context, int v) { putInt(context, "interval_b", v); }
    public static void saveIntHashed(Context context, int v) { putInt(context, "int_hashed", v); }
    public static void saveIntKeyA(Context context, int v) { putInt(context, "int_a", v); }
    public static void saveIntKeyC(Context context, int v) { putInt(context, "int_c", v); }
    public static void saveIntKeyD(Context context, int v) { putInt(context, "int_d", v); }
    public static void saveIntKeyE(Context context, int v) { putInt(context, "int_e", v); }
    public static void saveIntKeyF(Context context, int v) { putInt(context, "int_f", v); }
    public static void saveIntKeyG(Context context, int v) { putInt(context, "int_g", v); }
    public static void saveIntKeyH(Context context, int v) { putInt(context, "int_h", v); }
    public static void saveIntKeyI(Context context, int v) { putInt(context, "int_i", v); }
    public static void saveIntKeyJ(Context context, int v) { putInt(context, "int_j", v); }
    public static void saveIntKeyK(Context context, int v) { putInt(context, "int_k", v); }
    public static void saveIntKeyK2(Context context, int v) { putInt(context, "int_k2", v); }
    public static void saveIntKeyN(Context context, int v) { putInt(context, "int_n", v); }
    public static void saveIntKeyO(Context context, int v) { putInt(context, "int_o", v); }
    public static void saveIntKeyO2(Context context, int v) { putInt(context, "int_o2", v); }
    public static void saveIntKeyV(Context context, int v) { putInt(context, "int_v", v); }
    public static void saveIntKeyW(Context context, int v) { putInt(context, "int_w", v); }
    public static void saveIntKeyY(Context context, int v) { putInt(context, "int_y", v); }
    public static boolean isAdSlotA(Context context) { return prefs(context).getInt("slot_a", 0) == 1; }
    public static void setAdSlotA(Context context, int v) { putInt(context, "slot_a", v); }
    public static boolean isAdSlotQ2(Context context) { return prefs(context).getInt("slot_q2", 0) == 1; }
    public static void setAdSlotQ2(Context context, int v) { putInt(context, "slot_q2", v); }
    public static void setAdSlotC(Context context, int v) { putInt(context, "slot_c", v); }
    public static void setAdSlotD(Context context, int v) { putInt(context, "slot_d", v); }
    public static void setAdSlotE(Context context, int v) { putInt(context, "slot_e", v); }
    public static void setAdSlotG(Context context, int v) { putInt(context, "slot_g", v); }
    public static void setAdSlotI(Context context, int v) { putInt(context, "slot_i", v); }
    public static void setAdSlotJ(Context context, int v) { putInt(context, "slot_j", v); }
    public static void setAdSlotL(Context context, int v) { putInt(context, "slot_l", v); }
    public static void setAdSlotM(Context context, int v) { putInt(context, "slot_m", v); }
    public static void setAdSlotN(Context context, int v) { putInt(context, "slot_n", v); }
    public static void setAdSlotP(Context context, int v) { putInt(context, "slot_p", v); }
    public static void setAdSlotP2(Context context, int v) { putInt(context, "slot_p2", v); }
    public static void setAdSlotQ(Context context, int v) { putInt(context, "slot_q", v); }
    public static void setAdSlotR(Context context, int v) { putInt(context, "slot_r", v); }
    public static void setAdSlotT(Context context, int v) { putInt(context, "slot_t", v); }
    public static void setAdSlotU(Context context, int v) { putInt(context, "slot_u", v); }
    public static void setAdSlotZ(Context context, int v) { putInt(context, "slot_z", v); }

    // times
    public static long getServerTime(Context context) { return prefs(context).getLong("server_time", 0); }
    public static void saveServerTime(Context context, long v) { putLong(context, "server_time", v); }
    public static long getLastUnlockTime(Context context) { return prefs(context).getLong("last_unlock", 0); }
    public static void saveLastUnlockTime(Context context, long v) { putLong(context, "last_unlock", v); }
    public static long getFirstStartTime(Context context) { return prefs(context).getLong("first_start", 0); }
    public static void saveFirstStartTime(Context context, long v) { putLong(context, "first_start", v); }
    public static long getLastStartTime(Context context) { return prefs(context).getLong("last_start", 0); }
    public static void saveLastStartTime(Context context, long v) { putLong(context, "last_start", v); }
    public static void saveTimestampKeyB(Context context, long v) { putLong(context, "time_b", v); }
    public static long getTimestampForId(Context context, int id) { return prefs(context).getLong("interval_" + id, 0); }
    public static void saveTimestampForId(Context context, int id, long v) { putLong(context, "interval_" + id, v); }
    public static void saveTimestampForKey(Context context, int id, long v) { putLong(context, "time_" + id, v); }
    public static void saveCounterForId(Context context, int id, int v) { putInt(context, "count_" + id, v); }

    // ad counters, read and cleared by the config report
    public static int incrementCounterOfType(int type) {
        int count = getCounterOfType(type) + 1;
        putInt(MindCleanApplication.getAppContext(), "counter_" + type, count);
        return count;
    }

    public static int getCounterOfType(int type) {
        return prefs(MindCleanApplication.getAppContext()).getInt("counter_" + type, 0);
    }

    public static void clearCounters() {
        prefs(MindCleanApplication.getAppContext()).edit().remove("counter_2").remove("counter_3").apply();
    }
}
