// Stand-in for Play services' Status (obfuscated names as the app calls them: d() = isSuccess,
// c() = getStatusMessage).
package com.google.android.gms.common.api;

public final class Status implements Result {
    private final int statusCode;
    private final String statusMessage;

    public Status(int statusCode, String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    /** getStatusMessage */
    public String c() {
        return statusMessage;
    }

    /** isSuccess */
    public boolean d() {
        return statusCode <= 0;
    }

    @Override
    public Status getStatus() {
        return this;
    }
}
