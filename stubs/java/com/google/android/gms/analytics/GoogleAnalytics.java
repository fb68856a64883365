// Stand-in for Google Analytics (only an AndroidX build is served): trackers keep their hits in memory, nothing is sent.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) instance = new GoogleAnalytics();
        return instance;
    }

    /** The configuration resource is not read: there is no property to send to. */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
