/*
 * Turns the compose form into a GroupPost when SEND is tapped. After the non-empty check it copies
 * the title and body, plus the image paths when both files exist. It then submits the post, adds
 * it to the local group and navigates back.
 */
package com.jaldelia.fragment.group;

import android.view.View;

import com.jaldelia.data.group.GroupPost;
import com.jaldelia.data.group.GroupRepository;

class SendPostClickListener implements View.OnClickListener {
    final CreatePostFragment fragment;

    SendPostClickListener(CreatePostFragment createPostFragment) {
        fragment = createPostFragment;
    }

    @Override
    public void onClick(View view) {
        // Stops here when the form is empty, and the check has already shown its toast.
        if (CreatePostFragment.access$2400(fragment)) {
            GroupPost createPost = GroupRepository.getInstance().createPost();
            createPost.setParentGroup(fragment.refresh());
            createPost.setTitle(fragment.titleEdit.getText().toString());
            createPost.setBody(fragment.descriptionEdit.getText().toString());
            // Image paths are set only when both files are present. Otherwise the post goes out
            // without an image.
            if (!(fragment.lowResFile == null || fragment.highResFile == null)) {
                createPost.getImage().getLow().setPath(fragment.lowResFile.getAbsolutePath());
                createPost.getImage().getHi().setPath(fragment.highResFile.getAbsolutePath());
            }
            GroupRepository.getInstance().submitPost(createPost);
            // The new post is inserted at the front of getPosts() before the screen is popped.
            fragment.refresh().getPosts().add(0, createPost);
            fragment.getMainActivity().handleBackNavigation();
        }
    }
}
