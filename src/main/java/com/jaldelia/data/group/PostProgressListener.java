/*
 * Upload progress hook for a post: each report stores the upload's number as the post's attempts
 * and notifies repository listeners, while the byte counts go unread.
 */
package com.jaldelia.data.group;

import com.jaldelia.upload.MediaUploader;

class PostProgressListener implements MediaUploader.CountListener {

    final GroupRepository repository;
    final GroupPost post;

    PostProgressListener(GroupRepository repository, GroupPost post) {
        this.repository = repository;
        this.post = post;
    }

    @Override
    public void onProgress(long bytesSent, long bytesTotal, int number) {
        post.setAttempts(number);
        repository.notifyChange(GroupRepository.ChangeEvent.Post);
    }
}
