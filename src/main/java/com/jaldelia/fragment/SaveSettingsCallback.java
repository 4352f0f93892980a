/*
 * Receives the result of saving a group's notification settings, where a null message means
 * success. On success it re-enables the DONE button, copies the switch states into the fragment's
 * stored settings and navigates back. On error it shows a dialog. Nothing happens if the fragment
 * is no longer visible.
 */
package com.jaldelia.fragment;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.jaldelia.activity.DialogUtils;
import com.jaldelia.core.Callback;

class SaveSettingsCallback implements Callback<String> {
    final SaveSettingsClickListener parent;
    final View view;

    SaveSettingsCallback(SaveSettingsClickListener parent, View view) {
        this.parent = parent;
        this.view = view;
    }

    @Override
    public void onResult(String errorMessage) {
        if (parent.fragment.isVisible()) {
            if (errorMessage == null) {
                view.setClickable(true);
                ((TextView) view).setTextColor(Color.parseColor("#FFFFFF"));
                parent.fragment.settings.setComment(parent.fragment.commentLikeSwitch.isChecked());
                parent.fragment.settings.setPost(parent.fragment.newPostSwitch.isChecked());
                parent.fragment.settings.setMessage(parent.fragment.messagesSwitch.isChecked());

                parent.fragment.goBack();
            } else {
                DialogUtils.showError(parent.fragment.getContext(), errorMessage);
            }
        }
    }
}
