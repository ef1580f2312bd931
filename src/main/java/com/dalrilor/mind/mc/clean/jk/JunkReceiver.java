package com.dalrilor.mind.mc.clean.jk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalrilor.mind.mc.clean.mn.MindCleanApplication;

/**
 * A package change makes the kept scan result stale.
 */
public class JunkReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ((MindCleanApplication) context.getApplicationContext()).setLastActiveTime(0L);
    }
}
