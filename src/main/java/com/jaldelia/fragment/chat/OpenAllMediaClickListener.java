/*
 * Handles the grid icon in the media pager. A pager opened without arguments just goes back. A
 * pager marked with MediaChatOpened "yes" opens a new all-media grid carrying the same mark, so a
 * tap in that grid returns to the pager. With arguments holding any other value, nothing happens.
 */
package com.jaldelia.fragment.chat;

import android.os.Bundle;
import android.view.View;

class OpenAllMediaClickListener implements View.OnClickListener {
    final MediaPagerFragment fragment;

    OpenAllMediaClickListener(MediaPagerFragment mediaPagerFragment) {
        this.fragment = mediaPagerFragment;
    }

    @Override
    public void onClick(View view) {

        if (fragment.getArguments() != null) {
            if (fragment.getArguments().get("MediaChatOpened").toString().equalsIgnoreCase("yes")) {
                AllMediaFragment allMediaFragment = new AllMediaFragment();
                Bundle args = new Bundle();
                args.putString("MediaChatOpened", "yes");
                allMediaFragment.setArguments(args);
                this.fragment.getMainActivity().showFragment(allMediaFragment, true);
            }
        } else {
            this.fragment.goBackQuietly();
        }
    }
}
