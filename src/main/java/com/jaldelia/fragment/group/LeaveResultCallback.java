/*
 * Handles the reply to leaving a channel. On success it hides the edit image, shows a quoted
 * you-left notice naming the group and clears it 1.5 seconds later through HideLeftMessageTask. On
 * failure it shows an error dialog.
 */
package com.jaldelia.fragment.group;

import android.os.Handler;
import android.view.View;

import com.jaldelia.activity.DialogUtils;
import com.jaldelia.core.Callback;

class LeaveResultCallback implements Callback<Boolean> {
    final ChannelTabsFragment fragment;

    LeaveResultCallback(ChannelTabsFragment channelTabsFragment) {
        fragment = channelTabsFragment;
    }

    @Override
    public void onResult(Boolean result) {
        if (result) {
            // The edit image is hidden once the leave succeeds.
            fragment.groupEditImage.setVisibility(View.GONE);
            StringBuilder sb = new StringBuilder();
            sb.append("You left ");
            sb.append("\"");
            sb.append(fragment.refresh().getName());
            sb.append("\"");
            fragment.joinedTextView.setText(sb.toString());
            fragment.joinedTextView.setText(sb.toString());
            fragment.joinedTextView.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new HideLeftMessageTask(this), 1500L);
        } else {
            DialogUtils.showMessage(fragment.getContext(), "Error occurred please try again");
        }
    }
}
