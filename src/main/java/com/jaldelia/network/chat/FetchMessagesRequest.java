/*
 * Builds the authenticated paged fetch of a chat's messages: the chat id and limit are always
 * sent, plus optional gt_from and lt_from bounds.
 */
package com.jaldelia.network.chat;

import com.jaldelia.network.ApiRequest;

public class FetchMessagesRequest extends ApiRequest {

    private String chatId;
    private int limit;
    private long ltFrom;
    private long gtFrom;

    public FetchMessagesRequest(String chatId, long gtFrom, long ltFrom, int limit) {
        this.chatId = chatId;
        this.gtFrom = gtFrom;
        this.ltFrom = ltFrom;
        this.limit = limit;
    }

    @Override
    protected void prepare() {
        super.prepare();

        setUrl("https://api.messenger.example/api/fetch_messages");
        addAuthParams();

        putParam("chat_id", chatId);
        putParam("limit", Integer.toString(limit));

        // Zero means no bound, so a bound of exactly 0 can never be sent; for example, gtFrom 0
        // and ltFrom 1500 send only lt_from=1500.
        if (gtFrom != 0) {
            putParam("gt_from", Long.toString(gtFrom));
        }

        if (ltFrom != 0) {
            putParam("lt_from", Long.toString(ltFrom));
        }
    }
}
