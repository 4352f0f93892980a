/*
 * Two Robolectric tests cover starting and opening chats. The first test picks two contacts from
 * the chats tab's invite picker. It checks that the server creates a group chat with those two
 * plus the user and that the app marks it as a group. The second has a peer send 25 messages while
 * the app runs, then opens the chat. It checks that the newest 20 show, and that bringing the list
 * to rest at the top loads the older 5 and marks the history complete. `scrollStopsAtTop` fakes
 * that scroll by scrolling up and then passing the idle scroll state to the list's own listener.
 */
package com.jaldelia.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.AbsListView;
import android.widget.ListView;

import com.jaldelia.R;
import com.jaldelia.activity.MainActivity;
import com.jaldelia.data.chat.ChatManager;
import com.jaldelia.fragment.chat.ChatFragment;
import com.jaldelia.fragment.chat.ChatsFragment;
import com.jaldelia.fragment.contacts.AddUsersFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.ChatPeer;

/** Start a chat with chosen contacts; open a chat, its newest page and older pages. */
@RunWith(RobolectricTestRunner.class)
public class ChatStartTest extends ChatTestBase {
    @Test
    public void startChatWithTwoChosenContactsMakesAGroupChat() throws Exception {
        ChatPeer sam = peer("startsam"), tia = peer("starttia");
        MainActivity activity = loggedIn(user("starter", sam, tia));
        activity.findViewById(R.id.chatsButton).performClick();
        waitUntil(() -> screen(activity) instanceof ChatsFragment);
        // The invite button on the chats tab opens the contact picker.
        view(screen(activity), R.id.btn_Invite).performClick();
        waitUntil(() -> screen(activity) instanceof AddUsersFragment);
        ListView friends = view(screen(activity), R.id.listView);
        // The user has exactly two friends, sam and tia, so the picker shows two rows.
        waitUntil(() -> friends.getAdapter().getCount() == 2);
        friends.performItemClick(null, 0, 0);
        // Both rows are picked before confirming, which makes this a group and not a one-to-one
        // chat.
        friends.performItemClick(null, 1, 1);
        viewWithText(activity.getWindow().getDecorView(), "DONE").performClick();
        waitUntil(() -> screen(activity) instanceof ChatFragment);

        String chatId = ChatManager.getInstance().getCurrentConversation().getId();
        JSONObject chat = ChatPeer.chat(server, chatId);
        assertTrue(chat.getBoolean("is_group"));
        JSONArray members = chat.getJSONArray("users_ids");
        // Three members: the two picked contacts and the user.
        assertEquals(3, members.length());
        assertTrue(members.toString().contains(sam.id()) && members.toString().contains(tia.id()));
        assertTrue(ChatManager.getInstance().getCurrentConversation().isGroup());
    }

    @Test
    public void openingAChatShowsTheNewestPageAndScrollingToTheTopLoadsOlderOnes() throws Exception {
        ChatPeer sam = peer("histsam");
        JSONObject me = user("historian", sam);
        // Said while the app runs, so no poll of missed events (its cursor is the process's) can
        // bring them in after the chat's pages.
        MainActivity activity = loggedIn(me);
        // The chat is created after login, as the note above explains.
        String chatId = chatWith(sam, me.getString("_id"));
        List<String> said = new ArrayList<>();
        for (int i = 1; i <= 25; i++) {
            sam.say(chatId, "line " + i);
            said.add("line " + i);
        }
        activity.findViewById(R.id.chatsButton).performClick();
        waitUntil(() -> screen(activity) instanceof ChatsFragment);
        ListView chats = view(screen(activity), R.id.chatsListView);
        // All 25 have come in live before the chat opens (the row shows the last).
        waitUntil(() -> chats.getAdapter().getCount() == 1 && describe(activity).contains("line 25"));
        // A second passes so the list accepts the tap.
        pause();
        chats.performItemClick(null, 0, 0);
        waitUntil(() -> screen(activity) instanceof ChatFragment);
        ChatFragment chat = (ChatFragment) screen(activity);
        ListView messages = view(chat, R.id.messagesListView);
        // The first page holds the newest 20 messages.
        waitUntil(() -> texts(messages.getAdapter()).size() == 20);
        assertEquals(said.subList(5, 25), texts(messages.getAdapter()));

        // Resting at the top asks for the page before the first shown message.
        scrollStopsAtTop(messages);
        waitUntil(() -> texts(messages.getAdapter()).size() == 25);
        // The five older messages are put in front, so all 25 appear in the order they were sent.
        assertEquals(said, texts(messages.getAdapter()));
        // The short older page ends the history: scrolling up again asks for nothing more.
        assertTrue(ChatManager.getInstance().getCurrentConversation().isHistoryComplete());
    }

    /** The user's scroll comes to rest with the first row in view. */
    static void scrollStopsAtTop(ListView list) throws Exception {
        // `AbsListView` keeps its scroll listener in a private field. It is read by reflection so
        // the idle state can be passed to it; the scroll alone does not deliver that state here.
        // The loop scrolls up one list height at a time until row 0 is first in view.
        Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
        f.setAccessible(true);
        while (list.getFirstVisiblePosition() > 0) list.scrollListBy(-list.getHeight());
        ((AbsListView.OnScrollListener) f.get(list)).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }
}

