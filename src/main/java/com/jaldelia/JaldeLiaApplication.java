/*
 * Sets up the app once per process. Multidex is installed before anything else. onCreate then
 * swaps the default typefaces, starts analytics, Facebook and Account Kit, and computes the
 * version and system-info strings. It finally hands the application context to the app's singleton
 * managers. A static self-reference and the two strings are read through static getters, which
 * return null until onCreate has filled them.
 */
package com.jaldelia;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.accountkit.AccountKit;
import com.moengage.push.d_2;
import com.jaldelia.core.CommonUtils;
import com.jaldelia.core.MyCallStateListener;
import com.jaldelia.manager.Analytics;
import com.jaldelia.manager.DownloadController;
import com.jaldelia.manager.PollManager;
import com.jaldelia.manager.SessionManager;
import com.jaldelia.manager.SoundManager;
import com.jaldelia.network.NetworkReceiver;
import com.jaldelia.network.RequestQueue;
import com.jaldelia.webrtc.MyVideoManager;

/**
 * Implements d_2.a_2 so that it can be passed to d_2.a() at the end of onCreate.
 */
public class JaldeLiaApplication extends MultiDexApplication implements d_2.a_2 {

    private static JaldeLiaApplication instance;

    private static String versionName;

    private static String systemInfo;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, before onCreate, so classes in secondary dex files can load
        // when onCreate starts the SDKs and managers.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigns the static field through this; getInstance returns null for any code that runs
        // before this line.
        this.instance = this;

        // A missing or unreadable font asset is only logged, and startup continues with the
        // platform fonts.
        try {
            FontOverride.setDefaultFont(this, "MONOSPACE", "fonts/roboto_regular.ttf");
            FontOverride.setDefaultFont(this, "SERIF", "fonts/roboto_medium.ttf");
            FontOverride.setDefaultFont(this, "SANS_SERIF", "fonts/roboto_light.ttf");
        } catch (Exception e) {
            Log.v("####", "Font override error");
        }

        Analytics.getInstance().init(this, false);
        FacebookSdk.sdkInitialize(getApplicationContext());
        AccountKit.initialize(getApplicationContext());

        // loadVersionName must run before loadSystemInfo, because systemInfo embeds versionName.
        // In the other order the string would read "JaldeLia null".
        loadVersionName();
        loadSystemInfo();
        // The managers below receive the application context rather than an activity, so they can
        // keep it for the life of the process.
        SessionManager.getInstance().setContext(this);
        CommonUtils.initFormats(this);
        PollManager.getInstance().setContext(this);
        RequestQueue.getInstance().start();
        SoundManager.getInstance().load(this);
        DownloadController.getInstance().init(this);
        // Sets the current network type once up front; the receiver registered next only updates
        // it on later connectivity changes.
        NetworkReceiver.updateNetworkType(this);
        // Keeps the network type current for the request queue's gate (a manifest receiver no
        // longer gets connectivity broadcasts).
        registerReceiver(new NetworkReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        MyCallStateListener.init(this);
        MyVideoManager.getInstance().init();

        com.moe.pushlibrary.b_2.a((Context) this).a(this);
        com.e.a.a_2.a(new com.e.a.a_2.a_3(getApplicationContext(), "YOUR_API_KEY").a(com.e.a.a.a.a.a_2.a).a());

        d_2.a().a((d_2.a_2) this);
    }

    public static JaldeLiaApplication getInstance() {
        return instance;
    }

    private void loadVersionName() {
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Falls back to "n/a" when the package lookup throws, so versionName is never null after
        // this method.
        versionName = pInfo != null ? pInfo.versionName : "n/a";
    }

    private void loadSystemInfo() {
        // With release "9" and version "2.1" this yields "Android 9, JaldeLia 2.1".
        systemInfo = String.format("Android %s, JaldeLia %s", Build.VERSION.RELEASE, versionName);
    }

    public static String getVersionName() {
        return versionName;
    }

    public static String getSystemInfo() {
        return systemInfo;
    }

    /**
     * Receives a token string from the d_2 side and ignores it.
     */
    @Override
    public void a(String token) {

    }
}
