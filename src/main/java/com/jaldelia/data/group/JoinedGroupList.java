/*
 * Holds the user's joined groups split into a private list and a public list, plus fetched
 * counters that GroupFeedCallback advances while loading pages. Sorting depends on both flags:
 * private non-channels are private, any non-private group is public, and private channels go into
 * neither list. clear empties both lists and resets the counters and the loaded flag.
 */
package com.jaldelia.data.group;

import com.jaldelia.data.EntityList;

import java.util.List;

public class JoinedGroupList {
    private EntityList<Group> privateGroups = new EntityList<>();
    private EntityList<Group> publicGroups = new EntityList<>();

    /**
     * Only set and reset in this class; nothing here reads it.
     */
    private boolean loaded = false;
    /**
     * Advanced by GroupFeedCallback only for groups new to the lists; add and remove do not change
     * it.
     */
    private int privateFetchedCount;
    private int publicFetchedCount;

    /**
     * Private non-channels go to privateGroups and public groups to publicGroups; private channels
     * are not stored.
     */
    public void add(Group group) {
        if (group.isPrivate() && !group.isChannel()) {
            privateGroups.add(group);
        } else if (!group.isPrivate()) {
            publicGroups.add(group);
        }
    }

    /**
     * Sorts the same way as add(Group), but the index applies to whichever list receives the
     * group, so it must be valid for that list.
     */
    public void add(int index, Group group) {
        if (group.isPrivate() && !group.isChannel()) {
            privateGroups.add(index, group);
        } else if (!group.isPrivate()) {
            publicGroups.add(index, group);
        }
    }


    /**
     * Sorted by the private flag alone, so a private channel is looked for in privateGroups.
     */
    public void remove(Group group) {
        if (group.isPrivate()) {
            privateGroups.remove(group);
        } else {
            publicGroups.remove(group);
        }
    }

    /**
     * Live lists; callers that add to them directly skip the private-channel rule.
     */
    public List<Group> getPrivateGroups() {
        return privateGroups;
    }

    public List<Group> getPublicGroups() {
        return publicGroups;
    }


    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public int getPrivateFetchedCount() {
        return privateFetchedCount;
    }

    public void setPrivateFetchedCount(int privateFetchedCount) {
        this.privateFetchedCount = privateFetchedCount;
    }

    public int getPublicFetchedCount() {
        return publicFetchedCount;
    }

    public void setPublicFetchedCount(int publicFetchedCount) {
        this.publicFetchedCount = publicFetchedCount;
    }

    public void clear() {
        publicGroups.clear();
        privateGroups.clear();

        loaded = false;
        publicFetchedCount = 0;
        privateFetchedCount = 0;
    }
}
