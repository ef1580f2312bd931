/*
 * Reads whether the device has a screen lock set up and whether the keyguard is showing right now,
 * using secure settings and KeyguardManager. It can also store that lock state in a cached
 * preference and pass it on to AdSettings. isLockEnabled combines two private checks, choosing
 * between them by API level. syncLockState uses that result to refresh the cache and to call
 * AdSettings with the opposite value.
 */
package com.dalrilor.mind.mc.clean.lock;

import android.app.KeyguardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.dalrilor.mind.mc.clean.ads.eysagsdal.analytics.AdSettings;
import com.dalrilor.mind.mc.clean.mn.StrDecoder;

public class LockHelper {

	private static final String TAG = LockHelper.class.getSimpleName();
	/**
	 * Key in the default SharedPreferences under which syncLockState stores the last lock state it
	 * saw.
	 */
	private static final String prefKey = StrDecoder.decode("");

	/**
	 * Whether a pattern lock or, from API 16 on, a secure keyguard is set.
	 */
	public static boolean isLockEnabled(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			return isPatternLockEnabled(context) || isKeyguardSecure(context);
		} else {
			return isPatternLockEnabled(context);
		}
	}

	/**
	 * 锁屏状态同步到默认SharedPreferences和AdSettings中
	 */
	public static void syncLockState(Context context) {
		boolean lockEnabled = isLockEnabled(context);

		// 对缓存进行覆盖
		if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean(prefKey, false) != lockEnabled) {
			// The write only happens when the stored value differs, and apply() saves it in the
			// background without blocking the caller.
			PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(prefKey, lockEnabled).apply();
		}

		// AdSettings gets the negated state: a device with a lock passes false, a device without
		// one passes true.
		if (lockEnabled) {
			AdSettings.applyKeyguardLock(context, false);
		} else {
			AdSettings.applyKeyguardLock(context, true);
		}
	}

	/**
	 * Tells whether the keyguard is showing now, not whether one is configured; before API 16 it
	 * falls back to inKeyguardRestrictedInputMode.
	 */
	public static boolean isKeyguardLocked(Context context) {
		KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			return km.isKeyguardLocked();
		} else {
			return km.inKeyguardRestrictedInputMode();
		}
	}

	/**
	 * True only when the secure setting "lock_pattern_autolock" reads exactly 1; if the setting is
	 * missing, the exception is logged and false is returned.
	 */
	private static boolean isPatternLockEnabled(Context context) {
		boolean enabled = false;
		final ContentResolver resolver = context.getContentResolver();
		try {
			enabled = (Settings.Secure.getInt(resolver, "lock_pattern_autolock") == 1);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}

		return enabled;
	}

	/**
	 * Below API 16 this always returns false, so on those versions only the pattern setting
	 * counts.
	 */
	private static boolean isKeyguardSecure(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
			return km.isKeyguardSecure();
		} else {
			return false;
		}
	}
}
