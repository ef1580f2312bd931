/*
 * Keeps the reminder alarm armed. Every start command sets a one-shot ELAPSED_REALTIME_WAKEUP
 * alarm an hour ahead that broadcasts to McAlarmReceiver, which starts this service again.
 * onDestroy cancels the pending alarm. The binder carries no methods, so binding gives clients
 * only the connection itself.
 */
package com.dalrilor.mind.mc.clean.dsp;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.SystemClock;

import com.dalrilor.mind.mc.clean.ads.eysagsdal.analytics.AdSettings;
import com.dalrilor.mind.mc.clean.ads.eysagsdal.analytics.DebugLog;
import com.dalrilor.mind.mc.clean.mn.StrDecoder;

public class McNofyBundService extends Service {

    private static final String TAG = McNofyBundService.class.getSimpleName();
    private final IBinder binder = new LocalBinder();

    /**
     * Empty binder subclass returned from onBind; it exposes no methods to clients.
     */
    public class LocalBinder extends Binder {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        synchronized (this) {
            DebugLog.logError(StrDecoder.decode(""), "" + AdSettings.randomPercent());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((AlarmManager) getSystemService(ALARM_SERVICE)).cancel(PendingIntent.getBroadcast(this, 0, new Intent(this, McAlarmReceiver.class), 0));
        DebugLog.logError(StrDecoder.decode(""), "" + AdSettings.randomPercent());
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Schedule the next reminder broadcast one hour from now
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // set() replaces any alarm with an equal PendingIntent, so repeated starts within the hour
        // push the time forward instead of queueing several broadcasts. Elapsed realtime keeps
        // counting through sleep, and the wakeup type wakes the device when the alarm is due.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_HOUR, PendingIntent.getBroadcast(this, 0, new Intent(this, McAlarmReceiver.class), 0));
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }
}
