// Stand-in for the InMobi SDK's RequestTooSoonException.
package com.inmobi.ad.exceptions;

public class RequestTooSoonException extends Exception {
    public RequestTooSoonException(String message) {
        super(message);
    }
}
