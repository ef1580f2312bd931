package com.dalrilor.mind.mc.clean.ads.insdagfgal.pouf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dalrilor.mind.mc.clean.ads.insdagfgal.service.AdCaSe;

/**
 * 用户解锁时为应用外弹出的页面预加载广告
 */
public class AdHelper {
    private static AdHelper instance;
    private Context context;
    private boolean started;

    private BroadcastReceiver presentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AdCaSe.preload(8);
        }
    };

    private AdHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AdHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AdHelper(context);
        }
        return instance;
    }

    public synchronized void start() {
        if (!started) {
            context.registerReceiver(presentReceiver, new IntentFilter(Intent.ACTION_USER_PRESENT));
            started = true;
        }
    }

    public synchronized void stop() {
        if (started) {
            context.unregisterReceiver(presentReceiver);
            started = false;
        }
    }
}
