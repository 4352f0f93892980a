package com.jaldelia.data.group;

import org.json.JSONObject;

public class Reply extends Post {
    private GroupPost parentComment;

    public GroupPost getParentComment() {
        return parentComment;
    }

    public void setParentComment(GroupPost parentComment) {
        this.parentComment = parentComment;
    }

    @Override
    public void readJson(JSONObject source) {
        super.readJson(source);
        // The parent comment is the "parent" id in the post store (an unsynced placeholder when unknown).
        parentComment = (GroupPost) GroupRepository.getInstance().getPostStore().getOrCreate(source.optString("parent"));
    }
}
