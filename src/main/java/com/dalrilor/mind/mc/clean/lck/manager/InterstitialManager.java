/*
 * Keeps one ad slot preloaded and shows its interstitial at most once a minute, counted from the
 * last show that succeeded.
 */
package com.dalrilor.mind.mc.clean.lck.manager;

import android.app.Activity;
import android.content.Context;

import com.dalrilor.mind.mc.clean.ads.insdagfgal.service.AdCaSe;

/**
 * 应用内插屏：展示后一段时间内不再展示
 */
public class InterstitialManager {
    private static final int TYPE = 24;
    private static final long BLOCK_MILLIS = 60 * 1000L;

    private static InterstitialManager instance;
    /**
     * Zero at start, so the first show is never blocked.
     */
    private long lastShowTime;

    private InterstitialManager() {
        AdCaSe.preload(TYPE);
    }

    public static synchronized InterstitialManager getInstance() {
        if (instance == null) {
            instance = new InterstitialManager();
        }
        return instance;
    }

    public boolean isBlocked(Context context) {
        return System.currentTimeMillis() - lastShowTime < BLOCK_MILLIS;
    }

    public void show(Activity activity) {
        if (isBlocked(activity)) {
            return;
        }
        if (AdCaSe.tryShowAd(TYPE, activity.getApplicationContext(), null)) {
            // Only a successful show starts the block; a failed try lets the next call try again.
            lastShowTime = System.currentTimeMillis();
        }
        // Reloads after every attempt, shown or not.
        AdCaSe.preload(TYPE);
    }

    public void release() {
        AdCaSe.release(TYPE);
    }
}
