// Stand-in for the InMobi SDK's TelemetryComponent: sends nothing.
package com.inmobi.commons.core.telemetry;

public class TelemetryComponent {
    private static final TelemetryComponent instance = new TelemetryComponent();

    public static TelemetryComponent getInstance() {
        return instance;
    }

    public void report(ErrorEvent event) {
    }
}
