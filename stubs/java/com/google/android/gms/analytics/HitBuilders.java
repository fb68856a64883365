// Stand-in for Google Analytics: builds an event hit as a map (keys category, action, label).
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
    public static class EventBuilder {
        private final Map<String, String> map = new HashMap<String, String>();

        public EventBuilder setCategory(String category) { map.put("category", category); return this; }

        public EventBuilder setAction(String action) { map.put("action", action); return this; }

        public EventBuilder setLabel(String label) { map.put("label", label); return this; }

        public Map<String, String> build() { return new HashMap<String, String>(map); }
    }
}
