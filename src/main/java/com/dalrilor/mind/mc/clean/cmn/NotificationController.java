/*
 * Posts or removes one ongoing notification whose tap opens McBstActivity in a new task. A single
 * shared controller holds the NotificationManager. destroy() cancels the notification and drops
 * the instance so the next getInstance builds a fresh one.
 */
package com.dalrilor.mind.mc.clean.cmn;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.dalrilor.mind.mc.clean.R;
import com.dalrilor.mind.mc.clean.bt.McBstActivity;

/**
 * The app's ongoing notification in the notification bar.
 */
public class NotificationController {
    /**
     * The same ID is used for notify and cancel, so each update replaces the one posted
     * notification instead of adding another.
     */
    public static final int NOTIFICATION_ID = 9527;
    private static NotificationController instance;
    private final Context context;
    private final NotificationManager notificationManager;

    private NotificationController(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static synchronized NotificationController getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationController(context);
        }
        return instance;
    }

    /**
     * false cancels the notification; true builds it again from the app name and icon and posts it
     * under the same ID.
     */
    public void updateNotification(boolean enabled) {
        if (!enabled) {
            notificationManager.cancel(NOTIFICATION_ID);
            return;
        }
        Intent intent = new Intent(context, McBstActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With a fixed request code and FLAG_UPDATE_CURRENT, the existing PendingIntent is reused
        // and its extras are refreshed rather than a second one being created.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 5, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setSmallIcon(context.getApplicationInfo().icon).setContentTitle(context.getString(R.string.app_name)).setContentText(context.getString(R.string.memory_boost)).setOngoing(true).setContentIntent(pendingIntent);
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    public void destroy() {
        notificationManager.cancel(NOTIFICATION_ID);
        // Clearing the instance makes the next getInstance call build a new controller.
        instance = null;
    }
}
