package com.dalrilor.mind.mc.clean.cmn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalrilor.mind.mc.clean.ads.eysagsdal.analytics.AdSettings;
import com.dalrilor.mind.mc.clean.ads.eysagsdal.analytics.DebugLog;
import com.dalrilor.mind.mc.clean.mn.MindCleanApplication;
import com.dalrilor.mind.mc.clean.mn.StrDecoder;

public class MeCanBotReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
       if(AppConstants.BOOT_ACTION.equals(intent.getAction())){
           MindCleanApplication.flowState = 3;
       }else{
           MindCleanApplication.flowState = 2;
       }
        Intent serviceIntent = new Intent(context,MeCanSuortService.class);

        context.startService(serviceIntent);

        try {
            DebugLog.logError(StrDecoder.decode(""), AdSettings.randomPercent()+"");
        } catch (Exception e) {

            e.printStackTrace();
        }
    }
}
