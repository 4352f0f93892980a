// Stand-in for the InMobi SDK's EventTracker: sends nothing.
package com.inmobi.rendering.tracking;

import java.util.Map;

public class EventTracker {
    private static final EventTracker instance = new EventTracker();

    public static EventTracker getInstance() {
        return instance;
    }

    public void track(String slotId, Map<String, String> event) {
    }
}
