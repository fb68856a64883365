// Stand-in for the Tencent stats SDK, which no registry serves: events are dropped, nothing is sent.
package com.tencent.stat;

import android.content.Context;

public class StatService {
    public static void trackCustomEvent(Context context, String eventId, String... args) {
    }
}
