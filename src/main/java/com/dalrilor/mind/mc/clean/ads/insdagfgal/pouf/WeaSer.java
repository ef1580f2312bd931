package com.dalrilor.mind.mc.clean.ads.insdagfgal.pouf;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 独立常驻的服务，保持 AdHelper 运行
 */
public class WeaSer extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AdHelper.getInstance(this).start();
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
