/*
 * Checks the app's periodic reminder end to end. Starting the app through Host must schedule a
 * wake-up alarm aimed at McAlarmReceiver one hour out. Firing that alarm must post notification
 * 12250, whose tap opens McUnLockCleanActivity, and must start McNofyBundService again. A second
 * case stores a notification config of "0,0,0" and expects the same alarm to post nothing. Each
 * test saves its config first, then uses startAndTakeAlarm and fire in that order.
 */
package com.dalrilor.mind.mc.clean.dsp;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.dalrilor.mind.mc.clean.Host;
import com.dalrilor.mind.mc.clean.ads.eysagsdal.analytics.AdSettings;
import com.dalrilor.mind.mc.clean.lck.unlock.McUnLockCleanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    @Test
    public void theAppsStartSetsAnHourlyAlarmWhoseReminderOpensTheUnlockClean() {
        // The first field of the stored config is 2 here and 0 in the other test, which is the
        // only difference between the two cases.
        AdSettings.saveNotificationConfig(Host.app(), "2,0,0");
        ShadowAlarmManager.ScheduledAlarm alarm = startAndTakeAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
        // 3600000 ms is one hour. elapsedRealtime is read after the start, so this equality holds
        // only if the clock has not moved between scheduling and this read.
        assertEquals(SystemClock.elapsedRealtime() + 3600000, alarm.getTriggerAtMs());

        fire(alarm);
        // 12250 is the id the reminder is expected under; the switched-off case checks that the
        // same id is absent.
        Notification reminder = shadowOf(notifications()).getNotification(12250);
        Intent tap = shadowOf(reminder.contentIntent).getSavedIntent();
        assertEquals(McUnLockCleanActivity.class.getName(), tap.getComponent().getClassName());
        // Firing the alarm is also expected to start McNofyBundService again, so the next started
        // service is checked.
        Intent restart = shadowOf(Host.app()).getNextStartedService();
        assertEquals(McNofyBundService.class.getName(), restart.getComponent().getClassName());
    }

    @Test
    public void withTheRemoteSwitchOffTheAlarmPostsNothing() {
        AdSettings.saveNotificationConfig(Host.app(), "0,0,0");
        fire(startAndTakeAlarm());
        assertNull(shadowOf(notifications()).getNotification(12250));
    }

    private static ShadowAlarmManager.ScheduledAlarm startAndTakeAlarm() {
        // Runs Host once so that the app's start schedules its alarm; the next scheduled alarm is
        // then taken as the app's.
        new Host().run(0);
        AlarmManager alarms = (AlarmManager) Host.app().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        // Guards that the alarm taken is the one for McAlarmReceiver and not some other scheduled
        // alarm.
        assertEquals(McAlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        return alarm;
    }

    private static void fire(ShadowAlarmManager.ScheduledAlarm alarm) {
        shadowOf((AlarmManager) Host.app().getSystemService(Context.ALARM_SERVICE)).fireAlarm(alarm);
        // Idling the main looper lets the receiver's posted work run before the caller reads the
        // notifications.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static NotificationManager notifications() {
        return (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
