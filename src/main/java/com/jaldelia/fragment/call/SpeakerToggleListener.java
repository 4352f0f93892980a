/*
 * Speaker tap reads the speakerphone state from the system AudioManager and asks the AudioCallView
 * to set the opposite, so the toggle follows the platform state.
 */
package com.jaldelia.fragment.call;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;

class SpeakerToggleListener implements View.OnClickListener
{
    final AudioCallView view;
    
    SpeakerToggleListener(AudioCallView view)
    {
        this.view = view;
    }
    
        @Override
        public void onClick(View v)
        {
            AudioManager manager = (AudioManager) view.getContext().getSystemService(Context.AUDIO_SERVICE);
            view.setSpeakerEnabled(!manager.isSpeakerphoneOn());
        }
    

}
