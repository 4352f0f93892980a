// Stand-in for the InMobi SDK's SignalsComponent (collects no signals).
package com.inmobi.signals;

public class SignalsComponent {
    private static final SignalsComponent instance = new SignalsComponent();

    public static SignalsComponent getInstance() {
        return instance;
    }

    public void start() {
    }
}
