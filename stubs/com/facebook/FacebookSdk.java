// Stand-in for the Facebook SDK (com.facebook.FacebookSdk): remembers that it was initialised, no network.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    private static Context applicationContext;

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }
}
