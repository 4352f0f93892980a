/*
 * Builds a user search request paged by a start id. It sends the query together with the id of the
 * user currently held by SessionManager.
 */
package com.jaldelia.network.requests;

import com.jaldelia.manager.SessionManager;
import com.jaldelia.network.ApiRequest;

public class SearchUsersRequest extends ApiRequest {

    private String searchString;
    private String startId;

    public SearchUsersRequest(String searchString, String startId) {
        this.searchString = searchString;
        this.startId = startId;
    }

    @Override
    protected void prepare() {
        super.prepare();
        setUrl("https://api.messenger.example/api/search_users");

        SessionManager.getInstance().getCurrentUser();

        // A current user must exist when prepare runs, since its id is read directly.
        putParam("user_id", SessionManager.getInstance().getCurrentUser().getId());
        putParam("start_id", startId);
        putParam("search_string", searchString);
    }
}
