// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent): events are kept in memory and logged, nothing is sent.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";
    public static final List<String> events = new ArrayList<>();
    private static boolean flagA;
    private static boolean flagB;
    private static boolean flagC;

    public enum EScenarioType {
        E_UM_NORMAL, E_UM_GAME
    }

    public static void setScenarioType(Context context, EScenarioType type) {
        Log.d(TAG, "scenario " + type);
    }

    public static void onEvent(Context context, String eventId) {
        onEvent(context, eventId, null);
    }

    public static synchronized void onEvent(Context context, String eventId, Map<String, String> map) {
        events.add(eventId);
        Log.d(TAG, "event " + eventId + " " + map);
    }

    public static void onResume(Context context) {
        Log.d(TAG, "resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "pause " + context.getClass().getSimpleName());
    }

    // three switches whose meaning the app's calls don't show: each flag is kept and logged as given
    public static void a(boolean value) {
        flagA = value;
        Log.d(TAG, "a " + value);
    }

    public static void b(boolean value) {
        flagB = value;
        Log.d(TAG, "b " + value);
    }

    public static void c(boolean value) {
        flagC = value;
        Log.d(TAG, "c " + value);
    }
}
