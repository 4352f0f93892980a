// Stand-in for the InMobi SDK's AdResponse: a cached ad and the request it came from.
package com.inmobi.ad;

public class AdResponse {
    public final String requestId;
    public final String markup;

    public AdResponse(String requestId, String markup) {
        this.requestId = requestId;
        this.markup = markup;
    }
}
