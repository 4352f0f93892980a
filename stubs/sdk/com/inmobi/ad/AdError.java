// Stand-in for the InMobi SDK's AdError.
package com.inmobi.ad;

public final class AdError {
    public enum ErrorCode {
        INTERNAL_ERROR, NO_FILL, NETWORK_UNREACHABLE, EARLY_REFRESH_REQUEST, REQUEST_TIMED_OUT
    }

    private final ErrorCode errorCode;

    public AdError(ErrorCode errorCode) {
        this.errorCode = errorCode;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }
}
