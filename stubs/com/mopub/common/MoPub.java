// Stand-in for the MoPub ads SDK's settings (com.mopub.common.MoPub): keeps the location settings, no network.
package com.mopub.common;

public class MoPub {

    public enum LocationAwareness {
        NORMAL, TRUNCATED, DISABLED
    }

    private static LocationAwareness locationAwareness;
    private static int locationPrecision;

    public static void setLocationAwareness(LocationAwareness awareness) {
        locationAwareness = awareness;
    }

    public static void setLocationPrecision(int precision) {
        locationPrecision = precision;
    }
}
