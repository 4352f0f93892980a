package com.jaldelia.fragment.group;

import android.os.Handler;
import android.view.View;

import com.jaldelia.core.Callback;

/**
 * On success shows a "You joined" banner for 1.5 seconds. A false result changes nothing.
 */
class JoinResultCallback2 implements Callback<Boolean> {
    final ChannelTabsFragment fragment;

    JoinResultCallback2(ChannelTabsFragment channelTabsFragment) {
        fragment = channelTabsFragment;
    }

    @Override
    public void onResult(Boolean result) {
        if (result) {
            String name = fragment.refresh().getName();
            fragment.joinedTextView.setText("You joined to \"" + name + "\"");
            fragment.joinedTextView.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new HideJoinedMessageTask(this), 1500L);
        }
    }
}
