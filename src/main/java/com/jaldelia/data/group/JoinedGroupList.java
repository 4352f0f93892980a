package com.jaldelia.data.group;

import com.jaldelia.data.EntityList;

import java.util.List;

/**
 * Feed split into two group lists, with counters kept by the caller.
 */
public class JoinedGroupList {
    private EntityList<Group> likedPosts = new EntityList<>();
    private EntityList<Group> unlikedPosts = new EntityList<>();

    private boolean loaded = false;
    private int postCount;
    private int replyCount;

    /**
     * Private non-channels go to likedPosts and public groups to unlikedPosts; private channels
     * are not stored.
     */
    public void add(Group group) {
        if (group.isPrivate() && !group.isChannel()) {
            likedPosts.add(group);
        } else if (!group.isPrivate()) {
            unlikedPosts.add(group);
        }
    }

    public void add(int index, Group group) {
        if (group.isPrivate() && !group.isChannel()) {
            likedPosts.add(index, group);
        } else if (!group.isPrivate()) {
            unlikedPosts.add(index, group);
        }
    }


    /**
     * Sorted by the private flag alone, so a private channel is looked for in likedPosts.
     */
    public void remove(Group group) {
        if (group.isPrivate()) {
            likedPosts.remove(group);
        } else {
            unlikedPosts.remove(group);
        }
    }

    public List<Group> getLikedPosts() {
        return likedPosts;
    }

    public List<Group> getUnlikedPosts() {
        return unlikedPosts;
    }


    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public int getPostCount() {
        return postCount;
    }

    public void setPostCount(int postCount) {
        this.postCount = postCount;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    /**
     * Also resets the counters and marks the feed as not loaded.
     */
    public void clear() {
        unlikedPosts.clear();
        likedPosts.clear();

        loaded = false;
        replyCount = 0;
        postCount = 0;
    }
}
