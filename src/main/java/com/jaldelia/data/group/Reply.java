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
        // The parent comment is looked up by the "parent" id in the post store.
        parentComment = (Comment) GroupRepository.getInstance().getPostStore().get(source.optString("parent"));
    }
}
