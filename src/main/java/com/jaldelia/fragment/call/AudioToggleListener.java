/*
 * Click listener that sets MyVideoManager's audio-enabled flag to the opposite of its current
 * value, then has the AudioCallView update its microphone icon.
 */
package com.jaldelia.fragment.call;

import android.view.View;

import com.jaldelia.webrtc.MyVideoManager;

class AudioToggleListener implements View.OnClickListener
{
    final AudioCallView view;
    
    AudioToggleListener(AudioCallView view)
    {
        this.view = view;
    }
    
        @Override
        public void onClick(View v)
        {
            MyVideoManager.getInstance().setAudioEnabled(!MyVideoManager.getInstance().isAudioEnabled());
            view.updateMicrophoneIcon();
        }
    

}
