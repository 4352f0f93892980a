// Stand-in for the InMobi SDK's LocaleInfo: the default locale as request parameters.
package com.inmobi.commons.core.utilities.info;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class LocaleInfo {
    private static final LocaleInfo instance = new LocaleInfo();

    public static LocaleInfo getInstance() {
        return instance;
    }

    public Map<String, String> getInfo() {
        Map<String, String> info = new HashMap<>();
        info.put("d-language", Locale.getDefault().getLanguage());
        info.put("d-localization", Locale.getDefault().toString());
        return info;
    }
}
