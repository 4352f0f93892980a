package com.jaldelia.fragment.group;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldelia.R;
import com.jaldelia.data.chat.Chat;
import com.jaldelia.data.chat.ChatManager;
import com.jaldelia.data.group.GroupRepository;
import com.jaldelia.fragment.BaseFragment;
import com.jaldelia.fragment.chat.ChatInfoFragment;
import com.jaldelia.manager.ChangeNotifier;
import com.jaldelia.manager.SessionManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Hosts two tabs over one container: tab 0 shows a read-only group page and tab 1 the chat info
 * page. It listens to conversation, group and app-wide change events only between onResume and
 * onPause.
 */
public class ChannelTabsFragment extends com.jaldelia.fragment.GroupFragment implements ChatManager.ConversationObserver,  GroupRepository.ChangeListener, ChangeNotifier.ChangeListener {

    public View[] tabViews = new View[2];
    public LinearLayout tabLayout;
    private Chat chatItem;
    private FrameLayout messagePager;
    ImageView groupEditImage;
    private ImageView actionMenuImage;
    private TextView badgeTextView;
    private List<BaseFragment> pages = new ArrayList<>();
    private boolean showingInfo;
    TextView joinedTextView;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The group must be restored before refresh() is read. When refresh() yields null, no view
        // is built and null is returned.
        restoreGroup(savedInstanceState);
        if(refresh() == null){
            return null;
        }
        View view = inflater.inflate(R.layout.channel_fragment, container, false);
        messagePager = (FrameLayout) view.findViewById(R.id.channelMessageViewPager);
        tabViews[0] = view.findViewById(R.id.channelsTabTextView);
        badgeTextView = (TextView) view.findViewById(R.id.chatBadgeTextView);
        tabViews[1] = view.findViewById(R.id.chatsTabTextView);
        joinedTextView = (TextView) view.findViewById(R.id.joinedToGroupTextView);
        // The top-bar icons are created here and not inflated, because getTopBarViews hands them
        // to the top bar. They must exist before that call.
        groupEditImage = new ImageView(getActivity());
        actionMenuImage = new ImageView(getActivity());
        tabLayout = (LinearLayout) view.findViewById(R.id.tabLayout);
        tabViews[0].setOnClickListener(new ResetClickListener(this));
        tabViews[1].setOnClickListener(new RetryClickListener(this));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (refresh() == null) return;
        // A synced group shows its title and chat at once. Otherwise the title is blanked and
        // details are fetched, and GroupDetailCallback handles the result.
        if (refresh().isSynced()) {
            setTitle2(refresh().describe());
            loadChat();
        } else {
            setTitle2("");
            GroupRepository.getInstance().getGroup(false, refresh().getId(), new GroupDetailCallback(this));
        }
        // Marks this group's conversation and id as open. onPause sets both back to null and
        // removes each listener added here, so the registrations stay paired.
        ChatManager.getInstance().setOpenConversationId(refresh().getChat());
        GroupRepository.getInstance().setSessionKey(refresh().getId());
        ChatManager.getInstance().addConversationObserver(this);
        ChangeNotifier.getInstance().addListener(this);
        GroupRepository.getInstance().addChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        ChatManager.getInstance().setOpenConversationId(null);
        GroupRepository.getInstance().setSessionKey(null);
        ChatManager.getInstance().removeConversationObserver(this);
        ChangeNotifier.getInstance().removeListener(this);
        GroupRepository.getInstance().removeChangeListener(this);
    }

    /**
     * Shows the current user's unread count, capped at "9+" above 9: 12 shows "9+" and 3 shows
     * "3". The badge is hidden at 0 and left alone while no chat is loaded.
     */
    final void updateBadge() {
        if (chatItem != null) {
            int unreadCount = chatItem.countUnreadFor(SessionManager.getInstance().getCurrentUser());
            if (unreadCount > 0) {
                if (unreadCount > 9) {
                    badgeTextView.setText("9+");
                } else {
                    badgeTextView.setText(Integer.toString(unreadCount));
                }
                badgeTextView.setVisibility(View.VISIBLE);
                return;
            }
            badgeTextView.setVisibility(View.GONE);
        }
    }

    final void loadChat() {
        // Runs only while visible. A chat not held yet (a channel made during the session) is
        // fetched first, and ChannelChatCallback loads it then.
        if (isVisible()) {
            chatItem = ChatManager.getInstance().getConversations().get(refresh().getChat());
            if (chatItem == null) {
                ChatManager.getInstance().fetchUsers(Collections.singletonList(refresh().getChat()), new ChannelChatCallback(this));
                return;
            }
            chatItem.setGroup(true);
            chatItem.setChannel(refresh());
            updateBadge();
            ChatManager.getInstance().setCurrentConversation(chatItem);
            // Pages must be built before selectTab, which reads them by index.
            initPages();
            // showingInfo picks the starting tab: true opens tab 1 and false opens tab 0.
            if (showingInfo) {
                selectTab(1);
            } else {
                selectTab(0);
            }
        }
    }

    @Override
    public boolean showBottomBar() {
        return false;
    }

    @Override
    public boolean showTopBar() {
        return true;
    }

    @Override
    public List<Integer> getTransitionAnimations() {
        List<Integer> ret = new ArrayList<>();
        ret.add(R.anim.fragment_present_animation);
        ret.add(R.anim.fragment_dismiss_animation);
        return ret;
    }

    @Override
    public List<View> getTopBarViews() {
        List<View> ret = new ArrayList<>();
        groupEditImage.setImageResource(R.drawable.group_edit_image);
        groupEditImage.setOnClickListener(new OpenRoomClickListener(this));
        actionMenuImage.setImageResource(R.drawable.action_menu);
        actionMenuImage.setOnClickListener(new GroupOptionsClickListener(this));
        ret.add(groupEditImage);
        ret.add(actionMenuImage);
        return ret;
    }

    /**
     * Tab 0 shows both top-bar icons and tab 1 hides the edit icon. Any other value changes
     * nothing.
     */
    private void setTabVisibility(int tab) {
        switch (tab) {
            case 0:
                actionMenuImage.setVisibility(View.VISIBLE);
                groupEditImage.setVisibility(View.VISIBLE);
                return;
            case 1:
                actionMenuImage.setVisibility(View.VISIBLE);
                groupEditImage.setVisibility(View.GONE);
                return;
            default:
                return;
        }
    }

    final void joinGroup() {
        GroupRepository.getInstance().joinGroup(refresh(), new ChannelJoinResultCallback(this));
    }

    final void leaveGroup() {
        GroupRepository.getInstance().leaveGroup(refresh(), new LeaveResultCallback(this));
    }

    /**
     * true pushes the remove-users screen and false the invite screen. Both get this group and a
     * callback that carries the flag.
     */
    void showPanel(boolean remove) {
        if (remove) {
            RemoveUsersFragment removeFragment = new RemoveUsersFragment();
            removeFragment.onChange(refresh());
            removeFragment.setSelectionListener(new ConfirmRemoveUsersCallback(this, remove));
            getMainActivity().showFragment(removeFragment, true);
            return;
        }
        InviteFragment inviteFragment = new InviteFragment();
        inviteFragment.onChange(refresh());
        inviteFragment.setListener(new ChannelInviteUsersCallback(this, remove));
        getMainActivity().showFragment(inviteFragment, true);
    }

    @Override
    public void onTopBarSecondaryAction() {
        // Opens the participant list only while tab 1 is selected.
        if (tabViews[1].isSelected()) {
            GroupParticipantsFragment fragment = new GroupParticipantsFragment();
            fragment.onChange(refresh());
            getMainActivity().showFragment(fragment, true);
        }
    }

    void selectTab(int tab) {
        // Top-bar icons are set before the page and selection state change. Tab 0 also refreshes
        // the badge. Tab 1 posts RefreshPostsRunnable 500 ms later on a Handler bound to the
        // calling thread.
        setTabVisibility(tab);
        switch (tab) {
            case 0:
                showPage(0);
                tabViews[0].setSelected(true);
                tabViews[1].setSelected(false);
                updateBadge();
                break;
            case 1:
                showPage(1);
                tabViews[1].setSelected(true);
                tabViews[0].setSelected(false);
                new Handler().postDelayed(new RefreshPostsRunnable(this), 500);
                break;
            default:
                break;
        }
    }

    /**
     * position must be 0 or 1, an index into pages, and is also passed as a string, e.g. "1" for
     * the info page.
     */
    private void showPage(int position) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.channelMessageViewPager, pages.get(position), Integer.toString(position));
        transaction.commit();
    }

    /**
     * Order matters: index 0 is the group page and index 1 the chat info page, matching the tab
     * numbers used by selectTab.
     */
    private void initPages() {
        ReadOnlyGroupFragment groupFragment = new ReadOnlyGroupFragment();
        groupFragment.onChange(refresh());
        pages.add(groupFragment);
        pages.add(new ChatInfoFragment());
        ChatManager.getInstance().setCurrentConversation(ChatManager.getInstance().getConversations().get(refresh().getChat()));
    }

    @Override
    public void onChange(GroupRepository.ChangeEvent event) {
        // Ignored once detached or when there is no group. Only GroupInfo events act: the title is
        // reset only if it differs, and the edit icon follows membership.
        if (isAdded() && refresh() != null) {
            if (event == GroupRepository.ChangeEvent.GroupInfo) {
                if (!getTitle().equals(refresh().describe())) {
                    setTitle2(refresh().describe());
                }
                if (refresh().isJoined()) {
                    groupEditImage.setVisibility(View.VISIBLE);
                } else {
                    groupEditImage.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onChanged(Object sender, String event, Object info) {
        if (isAdded()) {
            // Opening the keyboard hides the tab strip at once. Closing it posts ShowViewTask
            // after 40 ms. Any other event is ignored.
            switch (event) {
                case "KEYBOARD_OPENED":
                    tabLayout.setVisibility(View.GONE);
                    return;
                case "KEYBOARD_CLOSED":
                    new Handler().postDelayed(new ShowViewTask(this), 40);
                    return;
                case "ADD_USERS_TO_GROUP":
                default:
                    return;
            }
        }
    }

    /**
     * Chooses the tab that loadChat opens: true selects tab 1.
     */
    public void setShowingInfo(boolean showingInfo) {
        this.showingInfo = showingInfo;
    }

    @Override
    public void onConversationChanged(String conversationId,  ChatManager.RefreshType refreshType) {
        // Refreshes the badge on any conversation change while attached, not only changes to this
        // group's conversation.
        if (isAdded()) {
            updateBadge();
        }
    }
}
