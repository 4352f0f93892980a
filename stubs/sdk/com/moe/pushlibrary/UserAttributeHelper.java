// Stand-in for the MoEngage SDK's UserAttributeHelper: sends nothing.
package com.moe.pushlibrary;

import android.content.Context;

public class UserAttributeHelper {
    private static final UserAttributeHelper instance = new UserAttributeHelper();

    public static UserAttributeHelper getInstance(Context context) {
        return instance;
    }

    public void setUserAttribute(String name, Object value) {
    }
}
