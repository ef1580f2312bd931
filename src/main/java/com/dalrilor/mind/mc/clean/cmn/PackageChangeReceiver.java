package com.dalrilor.mind.mc.clean.cmn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.dalrilor.mind.mc.clean.ads.eysagsdal.analytics.AdSettings;
import com.dalrilor.mind.mc.clean.ads.eysagsdal.analytics.DebugLog;
import com.dalrilor.mind.mc.clean.mn.StrDecoder;

/**
 * Keeps the service's package label map in step with package broadcasts.
 */
public class PackageChangeReceiver extends BroadcastReceiver {

    public MeClnLolService service;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (service != null && service.ready && intent.getDataString() != null) {
            // Remove process from list.
            if (StrDecoder.decode("").equals(intent.getAction())) {
                String packageName = intent.getDataString().split(StrDecoder.decode(""))[1];
                service.processMap.remove(packageName);
            }

            // Add the package with its label.
            if (StrDecoder.decode("").equals(intent.getAction())) {
                String packageName = intent.getDataString().split(StrDecoder.decode(""))[1];
                PackageManager packageManager = context.getPackageManager();
                String applicationLabel = "";
                try {
                    applicationLabel = packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName,
                            PackageManager.GET_META_DATA)).toString();
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                service.processMap.put(packageName, applicationLabel);
            }
        }

        try {
            DebugLog.logError(StrDecoder.decode(""), AdSettings.randomPercent()+"");
        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            DebugLog.logError(StrDecoder.decode(""), AdSettings.randomPercent()+"");
        }
    }
}
