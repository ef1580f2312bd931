/*
 * Shared string constants: preference file names, platform broadcast actions, intent extra keys,
 * event name strings and a few preference keys computed when the class loads.
 */
package com.dalrilor.mind.mc.clean.cmn;

import com.dalrilor.mind.mc.clean.common.util.AppUtils;
import com.dalrilor.mind.mc.clean.mn.StrDecoder;

public class AppConstants {

    /**
     * Two separate preference files, one for settings and one for state, so the two can be read or
     * cleared independently.
     */
    public static final String PREFS_NAME = "mc_clean_prefs";
    public static final String STATE_PREFS_NAME = "mc_clean_state";
    public static final String currentValue = "mc_clean";

    /**
     * These match the platform's action strings exactly, so they can be compared directly with
     * Intent.getAction().
     */
    public static final String BOOT_ACTION = "android.intent.action.BOOT_COMPLETED";
    public static final String PACKAGE_ADDED_ACTION = "android.intent.action.PACKAGE_ADDED";

    /**
     * Keys for intent extras that mark how a screen was reached, read back with the same constants
     * on the receiving side.
     */
    public static final String EXTRA_FROM_LAUNCHER = "from_launcher";
    public static final String EXTRA_FROM_NOTICE = "from_notice";
    public static final String EXTRA_FORWARDED_FLAG = "forwarded_flag";

    /**
     * Plain event name strings; code that logs or compares events must use these constants so the
     * names stay identical everywhere.
     */
    public static final String EVENT_LAUNCHER_OPEN = "launcher_open";
    public static final String EVENT_DEFAULT_LAUNCH = "default_launch";
    public static final String EVENT_ROUTE_MAIN = "route_main";
    public static final String EVENT_ROUTE_MAIN_SINGLE_TOP = "route_main_single_top";
    public static final String EVENT_ROUTE_BOOST = "route_boost";
    public static final String EVENT_ROUTE_JUNK_CLEAN = "route_junk_clean";
    public static final String EVENT_ROUTE_APP_MANAGER = "route_app_manager";
    public static final String EVENT_ALT_ROUTE_MAIN = "alt_route_main";
    public static final String EVENT_ALT_ROUTE_BOOST = "alt_route_boost";
    public static final String EVENT_ALT_ROUTE_JUNK_CLEAN = "alt_route_junk_clean";
    public static final String EVENT_ALT_ROUTE_APP_MANAGER = "alt_route_app_manager";
    public static final String EVENT_MAIN_ENTER = "main_enter";
    public static final String EVENT_MAIL_ENTRY = "mail_entry";
    public static final String EVENT_SERVICE_START = "service_start";
    public static final String EVENT_SHORTCUT_ENTER = "shortcut_enter";
    public static final String EVENT_JUNK_CLEAN_SHOW = "junk_clean_show";
    public static final String EVENT_JUNK_CLEAN_CLICK = "junk_clean_click";
    public static final String EVENT_BOOST_OPEN = "boost_open";
    public static final String EVENT_BOOST_CLICK = "boost_click";
    public static final String EVENT_APP_MANAGER = "app_manager";
    public static final String EVENT_APP_UNINSTALL = "app_uninstall";
    public static final String SETTING_PAGE_EVENT = "setting_page";
    public static final String LOCK_SWITCH_EVENT = "lock_switch";
    public static final String APP_CLEAN_DIALOG_EVENT = "app_clean_dialog";
    public static final String EVENT_LOCK_EXIT_SHOW = "lock_exit_show";
    public static final String EVENT_LOCK_EXIT_DISABLE = "lock_exit_disable";
    public static final String EVENT_FINISH_PAGE_SHOW = "finish_page_show";

    /**
     * These keys are computed by StrDecoder during class initialization, so an exception there
     * surfaces as an ExceptionInInitializerError on first access.
     */
    public static final String PREF_KEY_LAST_RUN = StrDecoder.decode("");
    public static final String PREF_KEY_FIRST_RUN = StrDecoder.decode("");

    /**
     * Prefixed with the running app's package name from AppUtils, so the key depends on the
     * installed package.
     */
    public static final String PREF_KEY_SCAN_PATH = AppUtils.getPackageName()
            + StrDecoder.decode("");
}
