/*
 * Shows the signed-in user's chat history as a filterable list, with an invite panel in place of
 * the list when there are no chats. The list, search box and a one-second tap guard are shared
 * with package listeners that open, select or delete chats. onResume registers the fragment with
 * ChatManager and FriendManager and onPause removes it, so list updates arrive only while resumed.
 * Without a current user the fragment hands over to the splash screen and leaves its views
 * unbound.
 */
package com.jaldelia.fragment.chat;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldelia.R;
import com.jaldelia.activity.DialogUtils;
import com.jaldelia.activity.MainActivity;
import com.jaldelia.adapter.ChatListAdapter;
import com.jaldelia.data.chat.Chat;
import com.jaldelia.data.chat.ChatManager;
import com.jaldelia.data.user.User;
import com.jaldelia.data.user.UserEventType;
import com.jaldelia.fragment.BaseFragment;
import com.jaldelia.fragment.SplashFragment;
import com.jaldelia.fragment.contacts.AddUsersFragment;
import com.jaldelia.fragment.notifications.NotificationsFragment;
import com.jaldelia.manager.FriendManager;
import com.jaldelia.manager.SessionManager;
import com.jaldelia.network.InvitationSmsRequest;
import com.jaldelia.network.RequestQueue;
import com.jaldelia.view.CustomSearchView;
import com.jaldelia.view.NotificationBadgeView;

import java.util.ArrayList;
import java.util.List;

public class ChatsFragment extends BaseFragment
    implements android.view.View.OnClickListener, ChatManager.ConversationObserver, FriendManager.OnFriendChangedListener
{

    public ChatsFragment()
    {
        // Starting at zero lets the first row tap pass the one-second check in
        // ChatListItemClickListener.
        lastClickTime = 0L;
    }

    @Override
    protected View createContentView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        View view = layoutinflater.inflate(R.layout.chats_fragment, viewgroup, false);
        setTitle2(getString(R.string.chats));
        setBackVisible(false);
        User currentUser = SessionManager.getInstance().getCurrentUser();
        // With no user, none of the view fields below are assigned; onResume and onPause test for
        // that and return early.
        if (currentUser == null)
        {
            getMainActivity().showFragment(new SplashFragment(), false);
        } else
        {
            searchView = (CustomSearchView)view.findViewById(R.id.searchView);
            inviteButton = (Button)view.findViewById(R.id.btn_Invite);
            inviteLayout = (RelativeLayout)view.findViewById(R.id.rel_Invite);
            inviteMessageText = (TextView)view.findViewById(R.id.txt_inviteMsg);
            inviteFriendText = (TextView)view.findViewById(R.id.txt_inviteFriend);
            sayHelloText = (TextView)view.findViewById(R.id.txt_sayHello);
            searchView.setHint("Search");
            listView = (ListView)view.findViewById(R.id.chatsListView);
            adapter = new ChatListAdapter(getActivity(), currentUser.getChats());
            listView.setAdapter(adapter);
            updateEmptyState(currentUser);
            // The search box starts hidden, and the refresh() call below shows it when the user
            // has any chats, e.g. 2 chats go GONE then VISIBLE.
            searchView.setVisibility(View.GONE);
            listView.setLongClickable(true);
            // Long press asks to delete the row's chat, a tap opens or selects it, and search text
            // changes filter the list.
            listView.setOnItemLongClickListener(new RemoveChatListener(this, currentUser));
            listView.setOnItemClickListener(new ChatListItemClickListener(this));
            searchView.setOnTextChangedListener(new ChatSearchTextListener(this));
            // Filtering with an empty query lists every chat before the first search.
            adapter.getFilter().filter("");
            refresh();
        }
        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (adapter == null)
        {
            return;
        }
        inviteButton.setOnClickListener(this);
        // Observers are not registered while paused, so the order is reapplied here on each
        // resume.
        adapter.sort(ChatManager.conversationOrder);
        ChatManager.getInstance().addConversationObserver(this);
        FriendManager.getInstance().addListener(this);
    }

    @Override
    public List<Integer> getTransitionAnimations()
    {
        return null;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // inviteButton stays null when createContentView went to the splash screen, and the early
        // return then skips unregistering.
        if (inviteButton == null)
        {
            return;
        }
        inviteButton.setOnClickListener(null);
        ChatManager.getInstance().removeConversationObserver(this);
        FriendManager.getInstance().removeListener(this);
    }

    @Override
    public List<View> getTopBarViews()
    {
        // When the main fragment is a chat or notifications screen, its own top bar views are
        // used; otherwise a notification badge and an add-contact button are built.
        Fragment fragment = ((MainActivity)getActivity()).getMainFragment();
        List<View> list;
        if (fragment instanceof ChatFragment)
        {
            list = ((ChatFragment)fragment).getTopBarViews();
        } else
        if (fragment instanceof NotificationsFragment)
        {
            list = ((NotificationsFragment)fragment).getTopBarViews();
        } else
        {
            list = new ArrayList<>();
            NotificationBadgeView notificationbadgeview = new NotificationBadgeView(getActivity());
            // The badge pushes NotificationsFragment through InviteClickListener; the add-contact
            // button goes to StartChatClickListener.
            notificationbadgeview.setOnClickListener(new InviteClickListener(this));
            list.add(notificationbadgeview);
            ImageButton imagebutton = new ImageButton(getContext());
            imagebutton.setImageResource(R.drawable.add_contact);
            imagebutton.setBackgroundResource(android.R.color.transparent);
            imagebutton.setPadding(5, 10, 60, 10);
            imagebutton.setOnClickListener(new StartChatClickListener(this));
            list.add(imagebutton);
        }
        return list;
    }

    @Override
    public void onConversationChanged(String s, ChatManager.RefreshType refreshtype)
    {
        if (isAdded())
        {
            // Any refresh type other than New rebuilds the adapter from the current user's chats
            // and reapplies the search text; New only appends the one conversation looked up by s.
            if (refreshtype != ChatManager.RefreshType.New)
            {
                User user = SessionManager.getInstance().getCurrentUser();
                adapter = new ChatListAdapter(getActivity(), user.getChats());
                listView.setAdapter(adapter);
                adapter.getFilter().filter(searchView.getText());
            } else
            {
                Chat chat = ChatManager.getInstance().getConversation(s);
                adapter.addItem(chat);
            }
            // The search box is hidden once no chats remain but is not shown again on this path.
            if (SessionManager.getInstance().getCurrentUser().getChats().size() == 0)
            {
                searchView.setVisibility(View.GONE);
            }
            // Sorting and the empty state are updated after either path.
            adapter.sort(ChatManager.conversationOrder);
            updateEmptyState(SessionManager.getInstance().getCurrentUser());
        }
    }

    @Override
    public void onFriendChanged(User user, UserEventType usereventtype)
    {
        // On ChatUpdated the current search text is reapplied so the filtered rows reflect the
        // change.
        if (usereventtype == UserEventType.ChatUpdated)
        {
            adapter.getFilter().filter(searchView.getText());
        }
    }

    // Toggles the search bar when there are chats to search
    private void refresh()
    {
        if (SessionManager.getInstance().getCurrentUser().getChats().size() > 0)
        {
            if (searchView.getVisibility() == View.VISIBLE)
            {
                DialogUtils.hideKeyboard(getContext());
                searchView.setVisibility(View.GONE);
            } else
            {
                searchView.hideKeyboard();
                searchView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            default:
                return;

            case R.id.btn_Invite:
                // Both checks compare the button label with the strings updateEmptyState sets:
                // startChat when the user has friends, invite_contacts when not.
                if (inviteButton.getText().equals(getString(R.string.startChat)))
                {
                    startChat();
                }
                if (inviteButton.getText().equals(getString(R.string.invite_contacts)))
                {
                    inviteContacts();
                    return;
                }
                break;
        }
    }

    private void inviteContacts()
    {
        InvitationSmsRequest invitationsmsrequest = new InvitationSmsRequest();
        // The SMS invitation request goes on the regular queue with a ShowChatFragmentCallback
        // bound to this fragment.
        invitationsmsrequest.callback = new ShowChatFragmentCallback(this);
        RequestQueue.getInstance().addRegular(invitationsmsrequest);
    }

    private void startChat()
    {
        AddUsersFragment addusersfragment = new AddUsersFragment();
        addusersfragment.setTitle2(getString(R.string.Startchatwith));
        // Participants chosen in AddUsersFragment come back through ParticipantSelectListener.
        addusersfragment.setListener(new ParticipantSelectListener(this));
        getMainActivity().showFragment(addusersfragment, true);
    }

    /**
     * Switches between the list and the invite panel; with zero chats the wording depends on
     * friends, e.g. 0 chats and 3 friends shows the start-chat texts and the say-hello line, while
     * 0 friends shows the invite texts.
     */
    void updateEmptyState(User user)
    {
        if (user.getChats().size() == 0)
        {
            inviteLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            if (user.getFriends().size() > 0)
            {
                inviteMessageText.setText(R.string.hasFriendInviteMessage);
                inviteButton.setText(R.string.startChat);
                inviteFriendText.setText(R.string.tapMakeNewChat);
                sayHelloText.setVisibility(View.VISIBLE);
            } else
            {
                inviteMessageText.setText(R.string.hasNoFriendInviteMessage);
                inviteButton.setText(R.string.invite_contacts);
                inviteFriendText.setText(R.string.inviteFriends);
                sayHelloText.setVisibility(View.GONE);
            }
        } else
        {
            listView.setVisibility(View.VISIBLE);
            inviteLayout.setVisibility(View.GONE);
        }
    }

    private ListView listView;
    /**
     * Package-private so the listener classes can read the adapter and search box.
     */
    ChatListAdapter adapter;
    CustomSearchView searchView;
    private Button inviteButton;
    private RelativeLayout inviteLayout;
    private TextView inviteMessageText;
    private TextView inviteFriendText;
    private TextView sayHelloText;
    /**
     * Elapsed-realtime milliseconds of the last accepted row tap, read and written by
     * ChatListItemClickListener.
     */
    long lastClickTime;
}
