// Stand-in for the InMobi SDK's SessionInfo: the session parameters (a session id per process).
package com.inmobi.commons.core.utilities.info;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class SessionInfo {
    private static final SessionInfo instance = new SessionInfo();
    public final Map<String, String> info = new HashMap<>();

    private SessionInfo() {
        info.put("u-s-id", UUID.randomUUID().toString());
    }

    public static SessionInfo getInstance() {
        return instance;
    }
}
