/*
 * Builds a request that looks users up either by id or by username, joining the chosen list into
 * one parameter with CommonUtils.joinWithSemicolon.
 */
package com.jaldelia.network.requests;

import java.util.List;

import com.jaldelia.core.CommonUtils;
import com.jaldelia.network.ApiRequest;

public class GetUsersRequest extends ApiRequest {

    private List<String> userIds;
    private List<String> usernames;

    public GetUsersRequest(List<String> userIds, List<String> usernames) {
        this.userIds = userIds;
        this.usernames = usernames;

    }

    @Override
    protected void prepare() {
        super.prepare();

        setUrl("https://api.messenger.example/api/get_users");

        // Ids take precedence when both lists are given. If both are null, no lookup parameter is
        // added at all.
        if (userIds != null) {
            putParam("users_ids", CommonUtils.joinWithSemicolon(userIds));
        } else if (usernames != null) {
            putParam("usernames", CommonUtils.joinWithSemicolon(usernames));
        }
    }
}
