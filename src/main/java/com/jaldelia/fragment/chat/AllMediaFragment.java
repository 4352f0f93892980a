/*
 * Shows the current conversation's media messages as a grid of thumbnails and keeps the grid in
 * step with chat changes. createContentView builds the adapter from the current conversation. When
 * there is no conversation or no signed-in user, it shows the splash screen instead and leaves the
 * adapter null, and the later steps check for that. Column sizing is handed to
 * ThumbnailLayoutListener and taps to MediaItemClickListener. While resumed, the fragment observes
 * ChatManager and redraws through onViewReady, and the selection is kept in a static field across
 * pause and resume.
 */
package com.jaldelia.fragment.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridView;

import com.jaldelia.R;
import com.jaldelia.adapter.ChatMediaAdapter;
import com.jaldelia.data.chat.Chat;
import com.jaldelia.data.chat.ChatManager;
import com.jaldelia.data.chat.ChatMessage;
import com.jaldelia.fragment.BaseFragment;
import com.jaldelia.fragment.SplashFragment;
import com.jaldelia.manager.SessionManager;

import java.util.Set;

public class AllMediaFragment extends BaseFragment implements ChatManager.ConversationObserver, ChatManager.MessageObserver {
    /**
     * Shared by all instances. onPause writes it from the adapter and onResume reapplies it, but
     * each new instance clears it in the constructor, so creating another instance drops any saved
     * selection.
     */
    private static Set<ChatMessage> savedSelection;

    /**
     * Package-visible so ThumbnailLayoutListener can read the pixel sizes and set the adapter's
     * row height.
     */
    ChatMediaAdapter mediaAdapter;
    int thumbnailSize;

    int thumbnailSpacing;
    private boolean selectionState;

    public AllMediaFragment() {
        setHasOptionsMenu(true);
        savedSelection = null;
    }

    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.all_media_fragment, container, false);
        setTitle2("All media");
        Chat chat = ChatManager.getInstance().getCurrentConversation();
        if (chat == null || SessionManager.getInstance().getCurrentUser() == null) {
            getMainActivity().showFragment(new SplashFragment(), false);
        } else {
            mediaAdapter = new ChatMediaAdapter(getActivity(), chat.getMediaMessages());
            thumbnailSize = getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size);
            thumbnailSpacing = getResources().getDimensionPixelSize(R.dimen.image_thumbnail_spacing);
            GridView gridView = view.findViewById(R.id.gridView);
            gridView.setAdapter(mediaAdapter);
            gridView.setOnItemClickListener(new MediaItemClickListener(this));
            ViewTreeObserver viewTreeObserver = gridView.getViewTreeObserver();
            if (viewTreeObserver != null) {
                viewTreeObserver.addOnGlobalLayoutListener(new ThumbnailLayoutListener(this, gridView));
            }
        }
        return view;
    }

    public void onViewStateRestored(Bundle bundle) {
        super.onViewStateRestored(bundle);
        if (bundle != null) {
            selectionState = bundle.getBoolean("selectionState");
        }
    }

    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putBoolean("selectionState", selectionState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Observers are added here and removed in onPause, so change callbacks only arrive while
        // the fragment is resumed.
        ChatManager.getInstance().addMessageObserver(this);
        ChatManager.getInstance().addConversationObserver(this);
        // The adapter is null when the splash screen replaced this view, so the saved selection is
        // only applied to a real grid.
        if (savedSelection != null && mediaAdapter != null) {
            mediaAdapter.setSelectedItems(savedSelection);
        }
        onViewReady();
    }

    @Override
    public void onPause() {
        ChatManager.getInstance().removeMessageObserver(this);
        ChatManager.getInstance().removeConversationObserver(this);
        if (mediaAdapter != null) {
            savedSelection = mediaAdapter.getSelectedItems();
        }
        super.onPause();
    }

    public void onViewReady() {
        if (isAdded()) {
            if (mediaAdapter != null) {
                mediaAdapter.notifyDataSetChanged();
            }
            super.onViewReady();
        }
    }

    public void onMessageChanged(ChatMessage message2) {
        if (!isAdded()) {
            return;
        }
        // Compared by identity: only messages whose parent is the same Chat object as the current
        // conversation trigger a redraw.
        if (message2.getParent() == ChatManager.getInstance().getCurrentConversation()) {
            onViewReady();
        }
    }

    public void onConversationChanged(String str, ChatManager.RefreshType refreshType) {
        if (!isAdded()) {
            return;
        }
        // Matches by conversation id string, unlike onMessageChanged, which compares object
        // identity.
        if (ChatManager.getInstance().getCurrentConversation().getId().equals(str)) {
            onViewReady();
        }
    }
}
