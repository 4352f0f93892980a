package com.jaldelia.data.group;

import com.jaldelia.core.Callback;

/**
 * Puts a comment at the front of the group's posts once.
 */
class PrependPostCallback implements Callback<Group> {
    final GroupPost comment;
    final GroupRepository repository;

    PrependPostCallback(GroupRepository repository, GroupPost comment) {
        this.repository = repository;
        this.comment = comment;
    }

    @Override
    public void onResult(Group value) {
        if (!value.getPosts().contains(comment)) {
            value.getPosts().add(0, comment);
            // Listeners are notified only when the comment was actually added.
            repository.notifyChange(GroupRepository.ChangeEvent.Post);
        }
    }
}
