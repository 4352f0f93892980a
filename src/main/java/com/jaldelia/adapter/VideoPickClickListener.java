package com.jaldelia.adapter;

import android.view.View;

import com.jaldelia.data.BusEvent;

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
        // BusEvent is used as the bus payload: the name holds the marker string and the videoPath
        // holds the selected path.
        BusEvent event = new BusEvent();

        // Bus event with the selected video path
        event.setName("SELECTED_VIDEO_MEDIA_PATH");
        event.setVideoPath(path);

        EventBus.getDefault().post(event);
        // Closes the gallery after the event is posted.
        adapter.activity.finish();
    }
}
