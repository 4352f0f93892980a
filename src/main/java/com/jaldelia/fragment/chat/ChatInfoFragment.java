/*
 * A ChatFragment with the top and bottom bars turned off that reports the user as always in the
 * conversation. When the keyboard opens or closes, it keeps the bottom bar gone and hides or shows
 * the tab strip of the main fragment, when that fragment is a ChannelTabsFragment.
 */
package com.jaldelia.fragment.chat;

import android.support.v4.app.Fragment;
import android.view.View;

import com.jaldelia.activity.MainActivity;
import com.jaldelia.fragment.group.ChannelTabsFragment;

public class ChatInfoFragment extends ChatFragment {
    @Override
    public boolean showTopBar() {
        return false;
    }

    @Override
    public boolean showBottomBar() {
        return false;
    }

    @Override
    public void onKeyboardHidden() {
        this.setBottomBarVisibility(View.GONE);
        // The cast assumes the host activity is MainActivity; any other host throws
        // ClassCastException.
        Fragment frag = ((MainActivity) this.getActivity()).getMainFragment();
        if (frag instanceof ChannelTabsFragment) {
            ((ChannelTabsFragment) frag).tabLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onKeyboardShown(int i) {
        this.setBottomBarVisibility(View.GONE);
        Fragment frag = ((MainActivity) this.getActivity()).getMainFragment();
        if (frag instanceof ChannelTabsFragment) {
            ((ChannelTabsFragment) frag).tabLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isUserInConversation() {
        return true;
    }
}
