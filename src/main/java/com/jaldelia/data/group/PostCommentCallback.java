/*
 * Completes a comment post. On a successful response with a JSON body, it updates the parent
 * post's comment count and renames the reply in the comment store to the server's id. It then
 * attaches the reply to its parent post once and notifies POST listeners. Any other response
 * reports false and changes nothing.
 */
package com.jaldelia.data.group;

import com.jaldelia.core.Callback;
import com.jaldelia.network.HttpResponse;
import com.jaldelia.network.ResponseCallback;

import org.json.JSONObject;

class PostCommentCallback implements ResponseCallback {
    final Callback callback;
    final GroupRepository repository;
    final Reply reply;

    PostCommentCallback(GroupRepository repository, Reply reply, Callback callback) {
        this.repository = repository;
        this.reply = reply;
        this.callback = callback;
    }

    @Override
    public void onResponse(HttpResponse response) {
        if (response.isSuccess()) {
            JSONObject jsonObject = response.getJsonObject();
            if (jsonObject != null) {
                // The count is taken from the server rather than incremented locally; a missing
                // key sets it to 0.
                reply.getParentPost().setCommentCount(jsonObject.optInt("number_of_comments"));
                // set comment id
                repository.commentStore.rename(reply.getId(), jsonObject.optString("group_post_comment_id"));
                // The contains check stops a reply that is already attached from appearing twice.
                if (!reply.getParentPost().getReplies().contains(reply)) {
                    reply.getParentPost().getReplies().add(reply);
                }
                repository.notifyAction(GroupRepository.PostAction.POST);
                // The callback reports success only when the request succeeded and the body held a
                // JSON object.
                callback.onResult(true);
                return;
            }
        }
        callback.onResult(false);
    }
}
