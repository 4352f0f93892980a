// Stand-in for the InMobi SDK's AttributeSerializer: request attributes as one sorted key=value string.
package com.inmobi.ad;

import java.util.Map;
import java.util.TreeMap;

final class AttributeSerializer {
    private AttributeSerializer() {
    }

    static String serialize(Map<String, String> attributes) {
        if (attributes == null || attributes.isEmpty()) return "";
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(attributes).entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }
}
