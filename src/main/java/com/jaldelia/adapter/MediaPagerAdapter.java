/*
 * Pages through chat media messages, building a new detail fragment for each position according to
 * the message type and handing it the message. Returning POSITION_NONE makes the pager drop and
 * rebuild every page after notifyDataSetChanged, so changes to the shared list show up.
 */
package com.jaldelia.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.jaldelia.data.chat.ChatMessage;
import com.jaldelia.fragment.chat.AudioFragment;
import com.jaldelia.fragment.chat.ChatVideoFragment;
import com.jaldelia.fragment.chat.ImageFragment;
import com.jaldelia.fragment.chat.MediaDetailFragment;

import java.util.List;

public class MediaPagerAdapter extends FragmentStatePagerAdapter {
    private final List<ChatMessage> items;

    public MediaPagerAdapter(FragmentManager fm, List<ChatMessage> items) {
        super(fm);
        this.items = items;
    }

    @Override
    public Fragment getItem(int position) {
        // Image, Video and Audio map to ImageFragment, ChatVideoFragment and AudioFragment
        // respectively.
        ChatMessage item = items.get(position);

        MediaDetailFragment fragment = null;
        switch(item.getType()) {
            case Image:
                fragment = new ImageFragment();
                break;
            case Video:
                fragment = new ChatVideoFragment();
                break;
            case Audio:
                fragment = new AudioFragment();
                break;
        }

        fragment.setMessage(item);
        return fragment;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Pages carry an empty title.
        return "";
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
