/*
 * Handles the hourly reminder broadcast. When AdSwitch reports notifications enabled, it posts one
 * of three randomly chosen cleaning reminders that open McUnLockCleanActivity. It then starts
 * McNofyBundService, which arms the next alarm, so each broadcast leads to another one an hour
 * later. The service is started whether or not a reminder was shown.
 */
package com.dalrilor.mind.mc.clean.dsp;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.dalrilor.mind.mc.clean.R;
import com.dalrilor.mind.mc.clean.ads.eysagsdal.analytics.AdSettings;
import com.dalrilor.mind.mc.clean.ads.eysagsdal.analytics.DebugLog;
import com.dalrilor.mind.mc.clean.lck.unlock.McUnLockCleanActivity;
import com.dalrilor.mind.mc.clean.mn.AdSwitch;
import com.dalrilor.mind.mc.clean.mn.StrDecoder;

import java.util.Random;

public class McAlarmReceiver extends BroadcastReceiver {

    /**
     * Default notification ringtone URI from RingtoneManager, used as the sound of every reminder
     * built below.
     */
    public static Uri getNotificationSound() {
        return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    }

    /**
     * The reminder is posted only when notifications are enabled, but the method still goes on to
     * log and start the service, so the hourly cycle keeps running even when nothing is shown.
     */
    private void showNotification(Context context, Intent intent) {
        boolean notificationEnabled = AdSwitch.isNotificationEnabled(context);

        if (notificationEnabled) {
            Intent resultIntent = new Intent(context, McUnLockCleanActivity.class);
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Request code 4 with FLAG_UPDATE_CURRENT reuses the same PendingIntent on every
            // broadcast instead of adding a new one each hour.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 4, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            int nextIndex = randomStyleIndex();
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nextIndex == 1) {
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setTicker(context.getString(R.string.notify_clean_title1)).setSmallIcon(context.getApplicationInfo().icon).setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo)).setContentTitle(context.getString(R.string.notify_clean_title1)).setContentText(context.getString(R.string.notifyclean_summary1)).setAutoCancel(true).setOngoing(false).setSound(getNotificationSound()).setVibrate(new long[]{500, 200}).setContentIntent(pendingIntent);
                // All three branches use id 12250, so a new reminder replaces any earlier one
                // still in the tray rather than stacking; auto-cancel removes it once tapped.
                notificationManager.notify(12250, builder.build());
            } else if (nextIndex == 2) {
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setTicker(context.getString(R.string.notify_clean_title2)).setSmallIcon(context.getApplicationInfo().icon).setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo)).setContentTitle(context.getString(R.string.notify_clean_title2)).setContentText(context.getString(R.string.notifyclean_summary2)).setAutoCancel(true).setOngoing(false).setSound(getNotificationSound()).setVibrate(new long[]{500, 200}).setContentIntent(pendingIntent);
                notificationManager.notify(12250, builder.build());
            } else {
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setTicker(context.getString(R.string.notify_clean_title3)).setSmallIcon(context.getApplicationInfo().icon).setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo)).setContentTitle(context.getString(R.string.notify_clean_title3)).setContentText(context.getString(R.string.notifyclean_summary3)).setAutoCancel(true).setOngoing(false).setSound(getNotificationSound()).setVibrate(new long[]{500, 200}).setContentIntent(pendingIntent);
                notificationManager.notify(12250, builder.build());
            }
        }
        // Logging is wrapped so a failure there cannot stop the service start that follows.
        try {
            DebugLog.logError(StrDecoder.decode(""), "" + AdSettings.randomPercent());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Starting the service is what rearms the alarm for the next hour; without this call the
        // receiver would fire only once.
        context.startService(new Intent(context, McNofyBundService.class));
        return;
    }

    // Picks one of the three notification texts at random
    public static int randomStyleIndex() {
        // nextInt(10) gives 0 to 9 and %3 folds them onto 0, 1, 2. Because 0, 3, 6 and 9 all map
        // to 0, the else branch (the third text) appears 4 times in 10 and the other two texts 3
        // times each.
        return (new Random().nextInt(10) % 3);
    }

    /**
     * Runs on the main thread for each alarm broadcast and does all its work synchronously inside
     * showNotification.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        showNotification(context, intent);
    }
}
