package com.jaldelia.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.jaldelia.JaldeLiaApplication;
import com.jaldelia.moengage.InstallReceiverProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** The app's calls into the SDK parts, as the SDK stand-ins keep them. */
@RunWith(RobolectricTestRunner.class)
public class SdkCallsTest {

    /** A field the SDK stand-in keeps to itself (of the object, or static when it is a class). */
    private static Object kept(Object owner, String name) throws Exception {
        Class<?> cls = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner instanceof Class ? null : owner);
    }

    @Test
    public void applicationStartsMoEngageAndTheOtherSdkAndTheReferrerReachesMoEngage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(JaldeLiaApplication.getInstance(), app);

        // MoEngage: the helper integrated with the application, the application observes push tokens.
        assertSame(app, kept(com.moe.pushlibrary.b_2.a((Context) app), "application"));
        assertSame(app, kept(com.moengage.push.d_2.a(), "tokenObserver"));

        // The unidentified SDK is started with the app's key and option.
        Object started = kept(com.e.a.a_2.class, "started");
        assertEquals("YOUR_API_KEY", kept(started, "apiKey"));
        assertSame(com.e.a.a.a.a.a_2.a, kept(started, "mode"));

        // The install referrer broadcast is handed on to MoEngage's InstallReceiver.
        Intent referral = new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=friend");
        new InstallReceiverProxy().onReceive(app, referral);
        assertEquals("utm_source=friend", app.getSharedPreferences("moengage_install", Context.MODE_PRIVATE).getString("referrer", null));
    }
}
