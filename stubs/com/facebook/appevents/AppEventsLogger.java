// Stand-in for Facebook app events (com.facebook.appevents.AppEventsLogger): the activation is logged, nothing is sent.
package com.facebook.appevents;

import android.app.Application;
import android.util.Log;

public class AppEventsLogger {

    public static void activateApp(Application application) {
        Log.d("AppEventsLogger", "activate " + application.getPackageName());
    }
}
