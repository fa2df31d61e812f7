// Stand-in for Google Analytics v4 for Android (com.google.android.gms:play-services-analytics,
// discontinued and not served by Maven Central): only the members this program calls.
package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Stand-in: hands out trackers that keep their hits instead of sending them.
 */
public class GoogleAnalytics {

    static GoogleAnalytics instance;

    public static GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
