package com.jaldelia.data.group;

import org.json.JSONObject;

public class Reply extends Post {
    private Comment parentComment;

    public Comment getParentComment() {
        return parentComment;
    }

    public void setParentComment(Comment parentComment) {
        this.parentComment = parentComment;
    }

    @Override
    public void readJson(JSONObject source) {
        super.readJson(source);
        // The parent comment is the "parent" id in the post store (an unsynced placeholder when unknown).
        parentComment = GroupRepository.getInstance().getPostStore().getOrCreate(source.optString("parent"));
    }
}
