// Stand-in for Google Analytics' HitBuilders (com.google.android.gms.analytics.HitBuilders): returns what was set on the builder.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class ScreenViewBuilder {
        /** What was set on this builder: the app sets nothing, so the map is empty. */
        public Map<String, String> build() {
            return new HashMap<>();
        }
    }
}
