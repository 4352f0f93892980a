// Stand-in for the MoEngage SDK's PushManager under its obfuscated name com.moengage.push.d_2
// (a() = getInstance, a(a_2) = setTokenObserver; a_2 = OnTokenReceivedListener): keeps the
// observer; no MoEngage push token is ever issued here.
package com.moengage.push;

public class d_2 {
    public interface a_2 {
        void a(String token);
    }

    private static d_2 instance;
    private a_2 tokenObserver;

    public static synchronized d_2 a() {
        if (instance == null) instance = new d_2();
        return instance;
    }

    public synchronized void a(a_2 observer) {
        this.tokenObserver = observer;
    }
}
