/*
 * One Robolectric test checks the chats tab. Three peers each write to the user: bob first and
 * twice, then ann, then cid last. The test checks that the list is ordered by latest message with
 * each row's last text and unread count, and that the search box filters the list. It also checks
 * that a long press with confirmation removes a chat from the list and on the server, and that a
 * new message brings that chat back. Finally it checks that opening bob's chat sends read notices
 * and clears his unread badge.
 */
package com.jaldelia.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldelia.R;
import com.jaldelia.activity.MainActivity;
import com.jaldelia.fragment.chat.ChatsFragment;
import com.jaldelia.view.CustomSearchView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import backend.ChatPeer;

/** The chats tab lists the user's chats newest first with unread counts, searches, removes. */
@RunWith(RobolectricTestRunner.class)
public class ChatListTest extends ChatTestBase {
    @Test
    public void chatsTabListsNewestFirstWithUnreadAndSearchesAndRemoves() throws Exception {
        ChatPeer bob = peer("listbob"), ann = peer("listann"), cid = peer("listcid");
        JSONObject me = user("lister", bob, ann, cid);
        String bobChat = chatWith(bob, me.getString("_id"));
        bob.say(bobChat, "old hello");
        bob.say(bobChat, "are you there");
        ann.say(chatWith(ann, me.getString("_id")), "middle");
        String cidChat = chatWith(cid, me.getString("_id"));
        cid.say(cidChat, "newest news");
        MainActivity activity = loggedIn(me);

        activity.findViewById(R.id.chatsButton).performClick();
        waitUntil(() -> screen(activity) instanceof ChatsFragment);
        ChatsFragment chats = (ChatsFragment) screen(activity);
        ListView list = view(chats, R.id.chatsListView);
        // Names can be empty until the chats load, so the wait requires three names and none of
        // them empty.
        waitUntil(() -> chatNames(list.getAdapter()).size() == 3 && !chatNames(list.getAdapter()).contains(""));
        // Newest first: cid's message was sent last and bob's first.
        assertEquals(Arrays.asList("listcid", "listann", "listbob"), chatNames(list.getAdapter()));
        View bobRow = list.getAdapter().getView(2, null, list);
        // A row is built from the adapter's `getView`; bob's row shows his latest message.
        assertEquals("are you there", ((TextView) bobRow.findViewById(R.id.messageTextView)).getText().toString());
        // Bob's two messages are both unread.
        assertEquals("2", ((TextView) bobRow.findViewById(R.id.unreadTextView)).getText().toString());

        CustomSearchView search = view(chats, R.id.searchView);
        assertEquals(View.VISIBLE, search.getVisibility());
        // "ANN" in upper case still matches "listann", so the filter ignores case.
        editText(search).setText("ANN");
        waitUntil(() -> chatNames(list.getAdapter()).equals(Arrays.asList("listann")));
        editText(search).setText("");
        waitUntil(() -> chatNames(list.getAdapter()).size() == 3);

        // The long-press listener is called directly on position 0, which is cid's chat.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> chatNames(list.getAdapter()).equals(Arrays.asList("listann", "listbob")));
        // The server no longer lists cid's chat among the user's chats.
        for (JSONObject c : ChatPeer.chatsOf(server, me)) assertTrue(!c.getString("_id").equals(cidChat));
        // A new message brings the removed chat back.
        cid.say(cidChat, "back again");
        waitUntil(() -> chatNames(list.getAdapter()).equals(Arrays.asList("listcid", "listann", "listbob")));

        // Read in the chat, bob's messages count as unread no more.
        pause();
        // With cid back on top, bob's chat is at position 2 again.
        list.performItemClick(null, 2, 2);
        waitUntil(() -> screen(activity) instanceof com.jaldelia.fragment.chat.ChatFragment);
        // Opening the chat makes bob's list under code 22 reach two entries, one for each of his
        // messages.
        waitUntil(() -> bob.received(22).size() == 2);
        activity.onBackPressed();
        waitUntil(() -> screen(activity) instanceof ChatsFragment);
        // Going back builds a new list view, so it is looked up again.
        ListView again = view(screen(activity), R.id.chatsListView);
        waitUntil(() -> chatNames(again.getAdapter()).size() == 3);
        // Bob's row is found by name rather than by position.
        View row = again.getAdapter().getView(chatNames(again.getAdapter()).indexOf("listbob"), null, again);
        assertEquals(View.GONE, row.findViewById(R.id.unreadTextView).getVisibility());
    }
}
