package com.jaldelia.adapter;

import android.view.View;

import com.jaldelia.data.UserProfile;

import org.greenrobot.eventbus.EventBus;

class VideoPickClickListener implements View.OnClickListener {
    final VideoPickAdapter adapter;
    final String path;

    VideoPickClickListener(VideoPickAdapter adapter, String path) {
        this.adapter = adapter;
        this.path = path;
    }

    @Override
    public void onClick(View v)
    {
        // UserProfile is used as the bus payload: the name holds the marker string and the email
        // holds the selected path.
        UserProfile userProfile = new UserProfile();

        // Bus event with the selected video path
        userProfile.setName("SELECTED_VIDEO_MEDIA_PATH");
        userProfile.setEmail(path);

        EventBus.getDefault().post(userProfile);
        // Closes the gallery after the event is posted.
        adapter.activity.finish();
    }
}
