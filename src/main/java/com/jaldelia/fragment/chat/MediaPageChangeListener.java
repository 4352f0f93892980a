/*
 * Keeps ChatManager's current message in step with the pager. Selecting page i makes the chat's
 * i-th media message current and refreshes the pager fragment's title and date. Scroll callbacks
 * are ignored.
 */
package com.jaldelia.fragment.chat;

import android.support.v4.view.ViewPager;

import com.jaldelia.data.chat.Chat;
import com.jaldelia.data.chat.ChatManager;

class MediaPageChangeListener implements ViewPager.OnPageChangeListener {
    final MediaPagerFragment fragment;
    final Chat chat;

    MediaPageChangeListener(MediaPagerFragment mediaPagerFragment, Chat chat) {
        this.fragment = mediaPagerFragment;
        this.chat = chat;
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageScrolled(int i, float f, int i2) {
    }

    @Override
    public void onPageSelected(int i) {
        ChatManager.getInstance().setCurrentMessage(this.chat.getMediaMessages().get(i));
        this.fragment.refresh();
    }
}
