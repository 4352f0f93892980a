package com.jaldelia.data.group;

import com.jaldelia.core.Callback;

/**
 * Puts a post at the front of the group's posts once.
 */
class PrependPostCallback implements Callback<Group> {
    final GroupPost post;
    final GroupRepository repository;

    PrependPostCallback(GroupRepository repository, GroupPost post) {
        this.repository = repository;
        this.post = post;
    }

    @Override
    public void onResult(Group value) {
        if (!value.getPosts().contains(post)) {
            value.getPosts().add(0, post);
            // Listeners are notified only when the post was actually added.
            repository.notifyChange(GroupRepository.ChangeEvent.Post);
        }
    }
}
