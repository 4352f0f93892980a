/*
 * Reacts to the DONE button by disabling and dimming it, building a fresh NotificationSettings
 * from the three switches, and asking GroupRepository to apply it to the fragment's group.
 * SaveSettingsCallback finishes the work.
 */
package com.jaldelia.fragment;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.jaldelia.data.NotificationSettings;
import com.jaldelia.data.group.GroupRepository;

class SaveSettingsClickListener implements View.OnClickListener {

    final NotificationSettingsFragment fragment;

    SaveSettingsClickListener(NotificationSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The button stays unclickable until the save reports back, so repeated taps do not queue
        // more saves.
        v.setClickable(false);
        ((TextView) v).setTextColor(Color.parseColor("#8c8c8c"));
        NotificationSettings settings = new NotificationSettings();
        settings.setMessage(fragment.messagesSwitch.isChecked());
        settings.setPost(fragment.newPostSwitch.isChecked());
        settings.setComment(fragment.commentLikeSwitch.isChecked());

        GroupRepository.getInstance().changeGroupSetting(fragment.refresh(), settings, new SaveSettingsCallback(this, v));

    }

}
