package com.jaldelia.data.group;

import com.jaldelia.data.EntityList;

import java.util.List;

import org.json.JSONObject;

/**
 * Top-level post in a group; holds its replies and comment count.
 */
public class Comment extends Post {
    private Group parentGroup;
    private EntityList<Reply> replies = new EntityList<>();
    private boolean viewed;
    private int offset;
    private int commentCount;

    @Override
    public void readJson(JSONObject source) {
        super.readJson(source);
        // The parent group is the "parent" id in the group store; an unknown one is an unsynced
        // placeholder that addPostToGroup and the notifications fetch.
        parentGroup = GroupRepository.getInstance().getGroupStore().getOrCreate(source.optString("parent"));
        // Replies are not read from JSON; only their count is.
        commentCount = source.optInt("number_of_comments");
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public Group getParentGroup() {
        return parentGroup;
    }

    public void setParentGroup(Group parentGroup) {
        this.parentGroup = parentGroup;
    }

    public List<Reply> getReplies() {
        return replies;
    }

    public boolean isViewed() {
        return viewed;
    }

    public void setViewed(boolean viewed) {
        this.viewed = viewed;
    }

    /**
     * How many likers have been loaded so far; the next likers page starts here.
     */
    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
