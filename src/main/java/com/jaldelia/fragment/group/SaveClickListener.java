package com.jaldelia.fragment.group;

import android.view.View;

import com.jaldelia.data.group.GroupRepository;

class SaveClickListener implements View.OnClickListener {
    final EditPostFragment fragment;

    SaveClickListener(EditPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The screen is closed before anything is submitted. A Reply sends
        // only the body and a GroupPost sends title and body. With neither set, nothing is
        // submitted.
        this.fragment.getMainActivity().handleBackNavigation();
        if (this.fragment.reply != null) {
            GroupRepository.getInstance().editComment(this.fragment.descriptionEdit.getText().toString(),  this.fragment.reply);
        } else if (this.fragment.post != null) {
            String title = this.fragment.titleEdit.getText().toString();
            String body = this.fragment.descriptionEdit.getText().toString();
            GroupRepository.getInstance().editPost(title, body, this.fragment.post);
        }
    }
}
