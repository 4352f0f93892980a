// Stand-in for the InMobi SDK's telemetry ErrorEvent: an exception to report.
package com.inmobi.commons.core.telemetry;

public class ErrorEvent {
    final Throwable error;

    public ErrorEvent(Throwable error) {
        this.error = error;
    }
}
