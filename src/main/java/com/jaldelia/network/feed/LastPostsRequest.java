/*
 * Builds the authenticated request for recent posts between gtFrom and ltFrom; both bounds go to
 * putParam as given, whereas FetchMessagesRequest drops zero bounds.
 */
package com.jaldelia.network.feed;

import com.jaldelia.network.ApiRequest;

public class LastPostsRequest extends ApiRequest {

    private String gtFrom;
    private String ltFrom;

    public LastPostsRequest(String gtFrom, String ltFrom) {
        this.gtFrom = gtFrom;
        this.ltFrom = ltFrom;
    }

    @Override
    protected void prepare() {
        super.prepare();

        setUrl("https://api.messenger.example/api/get_last_posts");
        addAuthParams();

        putParam("gt_from", gtFrom);
        putParam("lt_from", ltFrom);
    }
}
