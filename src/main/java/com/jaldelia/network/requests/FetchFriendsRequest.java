/*
 * Builds an authenticated, paged request for a user's friends. The endpoint path comes from the
 * FetchType enum, and each page is bounded by the lt_from cursor and a limit.
 */
package com.jaldelia.network.requests;

import com.jaldelia.network.ApiRequest;

public class FetchFriendsRequest extends ApiRequest {

    /**
     * Each constant carries the path segment that prepare appends to the API base URL, so Friends
     * yields fetch_friends.
     */
    public enum FetchType {
        Friends("fetch_friends");

        private String endpoint;

        FetchType(String endpoint) {
            this.endpoint = endpoint;
        }

        public String getEndpoint() {
            return endpoint;
        }
    }

    private String fromUserId;
    private String ltFrom;
    private int limit;
    private FetchType fetchType;

    /**
     * One page of a user's friends: those before ltFrom (null for the first page), at most limit.
     */
    public FetchFriendsRequest(FetchType fetchType, String fromUserId, String ltFrom, int limit) {
        this.fetchType = fetchType;
        this.fromUserId = fromUserId;
        this.ltFrom = ltFrom;
        this.limit = limit;
    }

    @Override
    protected void prepare() {
        super.prepare();

        setUrl("https://api.messenger.example/api/" + fetchType.getEndpoint());
        addAuthParams();

        putParam("from_user_id", fromUserId);
        putParam("lt_from", ltFrom);
        // limit is sent as text, so 20 becomes the string "20".
        putParam("limit", Integer.toString(limit));
    }
}
