/*
 * Sends a new comment from the compose box. The text becomes the body of a fresh reply on the
 * fragment's post, and ComposeSendListener gets the publish result. Only onSendClicked acts, since
 * recording and attaching are turned off in GroupPostFragment.
 */
package com.jaldelia.fragment.group;

import com.jaldelia.data.group.GroupRepository;
import com.jaldelia.data.group.Reply;
import com.jaldelia.view.ComposeMessageView;

import java.io.File;

class ComposeListener implements ComposeMessageView.OnComposeListener {
    final GroupPostFragment fragment;

    ComposeListener(GroupPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSendText(String text) {
    }

    @Override
    public void onSendClicked() {
        Reply reply = GroupRepository.getInstance().createComment();
        reply.setBody(fragment.composeView.getText());
        reply.setParentPost(fragment.refresh());
        GroupRepository.getInstance().publishComment(reply, new ComposeSendListener(this));
        // The box is cleared as soon as publishing starts, without waiting for the result.
        fragment.composeView.setText("");
    }

    @Override
    public void onRecordingFinished(File file, long duration) {
    }
}
