/*
 * Forward screen with two tabs, chats and friends, each backed by a filtered list, sharing one
 * search view. Tapping a chat or a friend creates a new ChatFragment, forwards every pending id
 * from ChatManager into that conversation through forwardTo, makes the conversation current and
 * pushes the ChatFragment. forwardTo either sends a message at once or, for images and shared
 * videos, hands the file path to that ChatFragment. Searching and filtering act only on whichever
 * list selectTab left visible.
 */
package com.jaldelia.fragment.chat;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldelia.R;
import com.jaldelia.adapter.ChatListAdapter;
import com.jaldelia.adapter.SimpleUserAdapter;
import com.jaldelia.core.FileUtils;
import com.jaldelia.data.chat.Chat;
import com.jaldelia.data.chat.ChatManager;
import com.jaldelia.data.chat.ChatMessage;
import com.jaldelia.data.user.User;
import com.jaldelia.fragment.BaseFragment;
import com.jaldelia.fragment.SplashFragment;
import com.jaldelia.manager.Analytics;
import com.jaldelia.manager.SessionManager;
import com.jaldelia.view.CustomSearchView;

import java.net.URI;
import java.net.URISyntaxException;

public class ForwardFragment extends BaseFragment {

    ListView chatsList;
    ListView friendsList;

    private CustomSearchView searchView;

    ChatListAdapter chatsAdapter;
    SimpleUserAdapter friendsAdapter;

    /**
     * Index 0 is the chats tab and index 1 the friends tab; selectTab's index and the two tab
     * listeners follow this order.
     */
    private final TextView[] tabs = new TextView[2];

    private TextView friendsTab;
    private TextView chatsTab;
    /**
     * Created by the item click listeners just before they call forwardTo, which adds to it; it
     * stays null until a row is tapped.
     */
    ChatFragment chatFragment;


    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.forward_fragment, container, false);
        setTitle2(getMainActivity().getString(R.string.Forward));
        SessionManager sessionManager = SessionManager.getInstance();
        User currentUser = sessionManager.getCurrentUser();
        // Without a signed-in user the screen redirects, and none of the views, adapters or
        // listeners are set up.
        if(currentUser == null)
        {
            getMainActivity().showFragment(new SplashFragment(), false);
        }
        else
        {
            searchView = (CustomSearchView) view.findViewById(R.id.searchView);
            searchView.setHint(getString(R.string.SearchContact));

            tabs[0] = chatsTab = (TextView) view.findViewById(R.id.chatsTextView);
            tabs[1] = friendsTab = (TextView) view.findViewById(R.id.friendsTextView);

            chatsTab.setOnClickListener(new ChatsTabClickListener(this));
            friendsTab.setOnClickListener(new FriendsTabClickListener(this));

            chatsList = (ListView) view.findViewById(R.id.chatsListView);
            friendsList = (ListView) view.findViewById(R.id.friendsListView);

            chatsAdapter = new ChatListAdapter(getActivity(), currentUser.getChats());
            friendsAdapter = new SimpleUserAdapter(getActivity(), currentUser.getFriends());
            chatsList.setAdapter(chatsAdapter);
            friendsList.setAdapter(friendsAdapter);
            // Both filters start with an empty query, and the friends list is then sorted with the
            // session's friend comparator.
            chatsAdapter.getFilter().filter("");
            friendsAdapter.getFilter().filter("");
            friendsAdapter.sort(sessionManager.getFriendComparator());
            chatsList.setOnItemClickListener(new ChatItemClickListener(this));
            friendsList.setOnItemClickListener(new FriendItemClickListener(this));
            searchView.setOnTextChangedListener(new ForwardSearchTextListener(this));
            searchView.setOnCloseListener(new ForwardSearchCloseListener(this));
            selectTab(0);
        }
        return view;
    }

    /**
     * Only the visible list is filtered. The hidden list keeps its last filter until the search
     * text changes while that list is shown.
     */
    public void onStringChanged(String s) {
        if(chatsList.getVisibility()==View.VISIBLE) {
            chatsAdapter.getFilter().filter(s);
        }
        if(friendsList.getVisibility()==View.VISIBLE) {
            friendsAdapter.getFilter().filter(s);
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        getMainActivity().setIntent(null);
    }

    /**
     * Sends or stages one pending item. The type comes from ChatManager.getMessageTypeFilter(), so
     * every id forwarded in one tap is treated as the same type. A message is created for every
     * type, but it is sent here only for in-app videos, MicRecord and the default case. Images and
     * shared videos go to chatFragment instead, which must already be set.
     */
    void forwardTo(Chat conversation, String content)
    {
        User user = SessionManager.getInstance().getCurrentUser();
        ChatManager chatManager=ChatManager.getInstance();
        ChatMessage.MessageType type = chatManager.getMessageTypeFilter();
        ChatMessage message2 = chatManager.createMessage(user, conversation, content, type);
        switch (type)
        {
            case Image:
                Uri uri = Uri.parse(content);
                String path = null;
                if(content.startsWith("file://"))
                {
                    try
                    {
                        URI uri1 = new URI(content.replace("file://", ""));
                        path = uri1.normalize().getPath();
                    }
                    catch (URISyntaxException e)
                    {
                        // On a malformed URI the exception is logged and path stays null; that
                        // null still reaches the forwarded paths, and is skipped when sending.
                        Analytics.getInstance().logException(e);
                    }
                }
                else
                    path = FileUtils.getPathFromUri(getActivity(), uri);
                // Each image path is appended, so several pending images all end up on the one
                // ChatFragment; the created message is not sent by this method.
                chatFragment.forwardedPaths.add(path);
                break;

            case Video:
                // A chat video forwarded in the app arrives as "url;thumb[;caption]" and is sent as
                // it is; a video shared from another app arrives as a content URI.
                if (content.startsWith("http")) {
                    String[] parts = content.split(";");
                    message2.getMediaUrls().setUrl(parts[0]);
                    message2.getThumbUrls().setUrl(parts.length > 1 ? parts[1] : null);
                    if (parts.length > 2) {
                        message2.setAttachment(parts[2]);
                    }
                    chatManager.sendMessage(message2);
                    break;
                }
                Uri uri1 = Uri.parse(content);
                String path1 = FileUtils.getPathFromUri(getActivity(), uri1);
                // The video's file path goes to the ChatFragment, and the created message is not
                // sent here.
                chatFragment.setPendingVideoPath(path1);
                break;

            case MicRecord:
                // The content is "url;duration": "rec.m4a;4200" sets rec.m4a as the media URL with a
                // duration of 4200. A value without ';' throws at data[1], and a non-numeric
                // duration throws NumberFormatException.
                String[] data = content.split(";");
                message2.getMediaUrls().setUrl(data[0]);
                message2.setDuration(Long.parseLong(data[1]));
                chatManager.sendMessage(message2);
                break;

            default:
                // Any other type is sent with the content exactly as createMessage built it.
                chatManager.sendMessage(message2);
        }
    }

    /**
     * Colors the tab at index as selected and the other as deselected, then shows the matching
     * list and clears the search text. An index other than 0 or 1 only recolors, leaving both tabs
     * deselected and visibility unchanged. Any exception is printed and swallowed.
     */
    void selectTab(int index)
    {
        try
        {
            for (int i = 0; i < tabs.length; i++)
            {
                if (i == index)
                {
                    tabs[i].setTextColor(getResources().getColor(R.color.selected_text));
                }
                else
                    tabs[i].setTextColor(getResources().getColor(R.color.deselected_text));
            }
            switch (index) {
                case 0:
                    searchView.setText("");
                    chatsList.setVisibility(View.VISIBLE);
                    friendsList.setVisibility(View.GONE);
                    break;
                case 1:
                    searchView.setText("");
                    chatsList.setVisibility(View.GONE);
                    friendsList.setVisibility(View.VISIBLE);
                    break;
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
