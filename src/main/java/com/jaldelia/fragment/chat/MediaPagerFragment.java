/*
 * Pages through the current conversation's media messages, one page per message, starting at
 * ChatManager's current message. The title shows the position and the count, a date line shows the
 * current message's time, and a grid icon in the top bar leads to the all-media view.
 * ChatManager's current message is the shared state: MediaPageChangeListener updates it when the
 * page changes, and refresh reads it.
 */
package com.jaldelia.fragment.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldelia.R;
import com.jaldelia.adapter.MediaPagerAdapter;
import com.jaldelia.core.CommonUtils;
import com.jaldelia.data.chat.Chat;
import com.jaldelia.data.chat.ChatManager;
import com.jaldelia.fragment.BaseFragment;
import com.jaldelia.fragment.SplashFragment;
import com.jaldelia.view.TouchImageViewPager;

import java.util.ArrayList;
import java.util.List;

public class MediaPagerFragment extends BaseFragment {
    private MediaPagerAdapter pagerAdapter;
    private TouchImageViewPager mediaPager;
    private TextView dateText;


    protected View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.chat_media_fragment, viewGroup, false);
        if (ChatManager.getInstance().getCurrentConversation() == null) {
            // Without a conversation, the splash screen takes over and the pager fields stay null.
            getMainActivity().showFragment(new SplashFragment(), false);
        } else {
            // setupPager, which onViewReady calls next, builds a fresh adapter and replaces this
            // one.
            this.pagerAdapter = new MediaPagerAdapter(getFragmentManager(), ChatManager.getInstance().getCurrentConversation().getMediaMessages());
            this.mediaPager = (TouchImageViewPager) inflate.findViewById(R.id.mediaViewPager);
            this.dateText = (TextView) inflate.findViewById(R.id.dateTextView);
            // onViewReady only acts while the fragment is added, so the separate refresh call
            // still sets the title and date when it is not.
            onViewReady();
            refresh();
        }
        return inflate;
    }

    public boolean showBottomBar() {
        return false;
    }

    public void onResume() {
        super.onResume();
    }

    public void onPause() {
        super.onPause();
    }

    public List<View> getTopBarViews() {
        List<View> arrayList = new ArrayList();
        ImageView imageView = new ImageView(getActivity());
        imageView.setImageResource(R.drawable.grid);
        // The click listener goes back or opens the grid, depending on this fragment's arguments.
        imageView.setOnClickListener(new OpenAllMediaClickListener(this));
        arrayList.add(imageView);
        return arrayList;
    }


    public void onViewReady() {
        if (isAdded()) {
            setupPager();
            refresh();
            super.onViewReady();
        }
    }

    /**
     * Needs a current conversation and a current message; for example, index 2 of 5 media items
     * gives the title "3 / 5".
     */
    final void refresh() {
        ChatManager instance = ChatManager.getInstance();
        Chat currentConversation = instance.getCurrentConversation();
        setTitle2(String.format("%d / %d", new Object[]{Integer.valueOf(instance.getCurrentMessageIndex() + 1), Integer.valueOf(currentConversation.getMediaMessages().size())}));
        this.dateText.setText(CommonUtils.dateTimeFromMillis(ChatManager.getInstance().getCurrentMessage().getTimestamp()).toString(CommonUtils.dateTimeFormatter));
    }

    private void setupPager() {
        Chat currentConversation = ChatManager.getInstance().getCurrentConversation();
        this.pagerAdapter = new MediaPagerAdapter(getFragmentManager(), currentConversation.getMediaMessages());
        this.mediaPager.setAdapter(this.pagerAdapter);
        this.mediaPager.setOnPageChangeListener(new MediaPageChangeListener(this, currentConversation));
        // Passing false jumps to the page without a scroll animation.
        this.mediaPager.setCurrentItem(ChatManager.getInstance().getCurrentMessageIndex(), false);
    }
}
