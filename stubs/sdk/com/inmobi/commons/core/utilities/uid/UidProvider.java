// Stand-in for the InMobi SDK's UidProvider: collects no device identifiers.
package com.inmobi.commons.core.utilities.uid;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class UidProvider {
    public UidProvider(Context context) {
    }

    public Map<String, String> getUids() {
        return new HashMap<>();
    }
}
