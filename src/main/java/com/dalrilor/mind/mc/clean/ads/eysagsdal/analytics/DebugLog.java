package com.dalrilor.mind.mc.clean.ads.eysagsdal.analytics;

import android.util.Log;

public class DebugLog {
	// Logging is switched off; the calls below are kept but never print.
	private static boolean isLoggingEnabled() {
		return false;
	}

	public static void logError(String TAG, String msg) {
		if (isLoggingEnabled()) {
			Log.e(TAG, msg);
		}
	}

	public static void logWarning(String TAG, String msg) {
		if (isLoggingEnabled()) {
			Log.w(TAG, msg);
		}
	}

	public static void logWarningAlt(String TAG, String msg) {
		if (isLoggingEnabled()) {
			Log.w(TAG, msg);
		}
	}
}
