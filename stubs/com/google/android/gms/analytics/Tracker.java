// Stand-in for Google Analytics' Tracker (com.google.android.gms.analytics.Tracker): hits are logged, nothing is sent.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        Log.d("Tracker", "advertising id collection " + enabled);
    }

    public void enableAutoActivityTracking(boolean enabled) {
        Log.d("Tracker", "auto activity tracking " + enabled);
    }

    public void enableExceptionReporting(boolean enabled) {
        Log.d("Tracker", "exception reporting " + enabled);
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /**
     * The hit is only logged here; the real Tracker queues hits for dispatch to Google Analytics.
     */
    public void send(Map<String, String> hit) {
        Log.d("Tracker", "screen " + screenName + " " + hit);
    }
}
