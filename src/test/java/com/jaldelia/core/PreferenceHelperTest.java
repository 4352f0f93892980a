package com.jaldelia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreferenceHelperTest {
    @Test
    public void clearAllRemovesEveryKeyOfTheFile() {
        Context ctx = RuntimeEnvironment.getApplication();
        PreferenceHelper prefs = PreferenceHelper.getInstance();
        prefs.putString(ctx, "token", "abc");
        prefs.putBoolean(ctx, "remove_ads", true);
        ctx.getSharedPreferences("JaldeLia", Context.MODE_PRIVATE).edit().putInt("other", 3).apply();
        prefs.clearAll(ctx);
        assertEquals("", prefs.getString(ctx, "token"));
        assertFalse(prefs.getBoolean(ctx, "remove_ads"));
        assertFalse(ctx.getSharedPreferences("JaldeLia", Context.MODE_PRIVATE).contains("other"));
    }
}
