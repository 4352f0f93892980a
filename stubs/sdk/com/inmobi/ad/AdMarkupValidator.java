// Stand-in for the InMobi SDK's AdMarkupValidator: markup is valid when it carries a non-empty
// "rootContainer" object.
package com.inmobi.ad;

import android.content.Context;

import org.json.JSONObject;

class AdMarkupValidator {
    final JSONObject markup;

    AdMarkupValidator(Context context, JSONObject markup, Object markupConfig, Object validationConfig) {
        this.markup = markup;
    }

    boolean isValid() {
        JSONObject root = markup.optJSONObject("rootContainer");
        return root != null && root.length() > 0;
    }
}
