/*
 * Click listener for an AudioCallView control; any tap shows a message dialog in the view's
 * context saying group calls are not supported.
 */
package com.jaldelia.fragment.call;

import android.view.View;

import com.jaldelia.activity.DialogUtils;

class AudioCallGroupCallClickListener implements View.OnClickListener
{
    final AudioCallView view;

    AudioCallGroupCallClickListener(AudioCallView view)
    {
        this.view = view;
    }

        @Override
        public void onClick(View v)
        {
            DialogUtils.showMessage(view.getContext(), "Group calls are not yet supported");
        }

}
