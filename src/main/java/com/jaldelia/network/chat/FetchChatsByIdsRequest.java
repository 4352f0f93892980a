/*
 * Builds the authenticated request that fetches chats by id, sending the whole list as the single
 * chats_ids string that CommonUtils.joinWithSemicolon makes of it.
 */
package com.jaldelia.network.chat;

import com.jaldelia.core.CommonUtils;
import com.jaldelia.network.ApiRequest;

import java.util.List;

public class FetchChatsByIdsRequest extends ApiRequest {

    private List<String> chatsIds;

    public FetchChatsByIdsRequest(List<String> chatsIds) {
        this.chatsIds = chatsIds;
    }

    @Override
    protected void prepare() {
        super.prepare();

        setUrl("https://api.messenger.example/api/fetch_chats_by_ids");
        addAuthParams();

        putParam("chats_ids", CommonUtils.joinWithSemicolon(chatsIds));
    }
}
