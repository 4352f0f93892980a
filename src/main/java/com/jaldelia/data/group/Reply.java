package com.jaldelia.data.group;

import org.json.JSONObject;

public class Reply extends Post {
    private GroupPost parentPost;

    public GroupPost getParentPost() {
        return parentPost;
    }

    public void setParentPost(GroupPost parentPost) {
        this.parentPost = parentPost;
    }

    @Override
    public void readJson(JSONObject source) {
        super.readJson(source);
        // The parent post is the "parent" id in the post store (an unsynced placeholder when unknown).
        parentPost = GroupRepository.getInstance().getPostStore().getOrCreate(source.optString("parent"));
    }
}
