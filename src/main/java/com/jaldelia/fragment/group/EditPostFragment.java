package com.jaldelia.fragment.group;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldelia.core.CommonUtils;
import com.jaldelia.data.group.GroupPost;
import com.jaldelia.data.group.Reply;

import java.util.Collections;
import java.util.List;

/**
 * Reuses the create-post form to edit either a GroupPost (post) or a Reply (reply).
 */
public class EditPostFragment extends CreatePostFragment {
    GroupPost post;
    Reply reply;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitle2("Edit");
        // Fields are filled only after super builds the view, because fillForm writes to views
        // it creates.
        View view = super.createContentView(inflater, container, savedInstanceState);
        fillForm();
        return  view;
    }

    public void fillForm() {
        // post takes precedence when both are set. Empty title or body values leave those
        // fields untouched, and both image controls are hidden.
        if (post != null) {
            if (!CommonUtils.isNullOrEmpty(post.getTitle())) {
                titleEdit.setText(post.getTitle());
            }
            if (!CommonUtils.isNullOrEmpty(post.getBody())) {
                descriptionEdit.setText(post.getBody());
            }
            addImageView.setVisibility(View.GONE);
            chosenImageView.setVisibility(View.GONE);
        } else if (reply != null) {
            titleEdit.setVisibility(View.GONE);
            addImageView.setVisibility(View.GONE);
            descriptionEdit.setText(reply.getBody());
        }
    }

    @Override
    public List<View> getTopBarViews() {
        TextView save = new TextView(getContext());
        save.setText("EDIT");
        save.setTypeface(null, Typeface.BOLD);
        save.setTextColor(Color.parseColor("#FFFFFF"));
        save.setPadding(0, 0, 10, 0);
        save.setOnClickListener(new SaveClickListener(this));
        return Collections.singletonList(save);
    }

    public void setPost(GroupPost post) {
        this.post = post;
    }

    public void setReply(Reply reply) {
        this.reply = reply;
    }
}
