/*
 * Runs the long-press menu of a chat message from start to end against a test server with scripted
 * peers, in one ordered sequence where each step relies on the last. The user sends a message to
 * pal, waits until it is Sent, and then edits it, copies pal's message, opens the info screen,
 * forwards the message to a chat and to a friend, and deletes it. Each forward therefore carries
 * the edited text. choose finds the message's row by object identity, fires the list's long-click
 * listener and passes the chosen item straight to the fragment's menu handler. chatRow gives the
 * index of a named chat in the chats tab.
 */
package com.jaldelia.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.jaldelia.R;
import com.jaldelia.activity.MainActivity;
import com.jaldelia.core.CommonUtils;
import com.jaldelia.data.SyncState;
import com.jaldelia.data.chat.ChatManager;
import com.jaldelia.data.chat.ChatMessage;
import com.jaldelia.fragment.chat.ChatFragment;
import com.jaldelia.fragment.chat.ForwardFragment;
import com.jaldelia.fragment.chat.MessageInfoFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.List;

import backend.ChatPeer;

/** The message menu: edit, delete, copy, forward to a chat or a friend, message info. */
@RunWith(RobolectricTestRunner.class)
public class MessageMenuTest extends ChatTestBase {
    @Test
    public void editCopyInfoForwardAndDeleteAMessage() throws Exception {
        // fay's chat is created before pal's, so pal's chat holds the newest message when the
        // chats tab first opens.
        ChatPeer pal = peer("menupal"), fay = peer("menufay"), gus = peer("menugus");
        JSONObject me = user("menuser", pal, fay, gus);
        String fayChat = chatWith(fay, me.getString("_id"));
        fay.say(fayChat, "yo");
        String chatId = chatWith(pal, me.getString("_id"));
        pal.say(chatId, "first");
        MainActivity activity = loggedIn(me);
        // Row 0 is opened and then expected to show pal's "first", so it must be pal's chat.
        ChatFragment chat = MessageSendTest.openChat(activity, 0);
        ListView messages = view(chat, R.id.messagesListView);
        waitUntil(() -> texts(messages.getAdapter()).contains("first"));
        editText(view(chat, R.id.composeMessageView)).setText("typo mesage");
        view(chat, R.id.composeSendButton).performClick();
        // The sent message is the last row, and that same object is asserted on throughout the
        // test.
        ChatMessage mine = MessageSendTest.last(messages);
        // Editing is only tried once the message has reached the server.
        waitUntil(() -> mine.getSyncState() == SyncState.Sent);

        // Edit: the new text goes to the peer and stays on the server.
        choose(chat, messages, mine, R.id.editButton);
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        editText(edit.getWindow().getDecorView()).setText("typo fixed");
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "typo fixed".equals(mine.getText()) && mine.isEdited());
        waitUntil(() -> !pal.received(40).isEmpty());
        // Once the list for 40 is not empty, its first entry carries the edited text.
        assertEquals("typo fixed", pal.received(40).get(0).getString("message"));
        // The server's copy sits at index 1, after pal's "first" at index 0.
        assertEquals("typo fixed", ChatPeer.messages(server, chatId).get(1).getString("message"));

        // Copy the peer's message.
        choose(chat, messages, (ChatMessage) messages.getAdapter().getItem(0), R.id.copyButton);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("first", clipboard.getText().toString());

        // Info: once the peer saw it, the read time shows.
        pal.call("messages_seen", new JSONObject().put("chat_id", chatId).put("message_ts", String.valueOf(mine.getTimestamp())));
        // Exactly one seen date, so the single entry read on the info screen below is pal's.
        waitUntil(() -> mine.getSeenDates().size() == 1);
        choose(chat, messages, mine, R.id.infoButton);
        waitUntil(() -> screen(activity) instanceof MessageInfoFragment);
        TextView read = view(screen(activity), R.id.tvDateTimeRead);
        assertEquals(View.VISIBLE, read.getVisibility());
        // The read time must equal the one seen date, formatted by the same helper the app uses.
        assertEquals(CommonUtils.formatDateTime(mine.getSeenDates().values().iterator().next()), read.getText().toString());
        activity.onBackPressed();
        waitUntil(() -> screen(activity) == chat);

        // Forward: the text goes out through the share chooser; picking this app opens the
        // forward screen, where a chat or a friend (with no chat yet) takes it.
        choose(chat, messages, mine, R.id.forwardButton);
        // The forward starts a chooser, and the share intent it wraps is taken from EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Delivering that share intent to the activity acts as picking this app in the chooser.
        controllerOf(activity).newIntent(share);
        waitUntil(() -> screen(activity) instanceof ForwardFragment);
        ListView forwardChats = view(screen(activity), R.id.chatsListView);
        waitUntil(() -> chatNames(forwardChats.getAdapter()).contains("menufay"));
        // The row is found by name, because the forward screen may list the chats in any order.
        forwardChats.performItemClick(null, chatNames(forwardChats.getAdapter()).indexOf("menufay"), 0);
        waitUntil(() -> !fay.received(20).isEmpty());
        assertEquals("typo fixed", fay.received(20).get(0).getString("message"));

        // The same share intent is reused for a second forward, this time to a friend.
        controllerOf(activity).newIntent(share);
        waitUntil(() -> screen(activity) instanceof ForwardFragment);
        view(screen(activity), R.id.friendsTextView).performClick();
        ListView friends = view(screen(activity), R.id.friendsListView);
        // Three rows, one for each of the peers given to user().
        waitUntil(() -> friends.getAdapter().getCount() == 3);
        // If gus is not found, gusRow stays -1 and the click below would hit no row.
        int gusRow = -1;
        for (int i = 0; i < friends.getAdapter().getCount(); i++) {
            if ("menugus".equals(((com.jaldelia.data.user.User) friends.getAdapter().getItem(i)).getUsername())) gusRow = i;
        }
        friends.performItemClick(null, gusRow, 0);
        waitUntil(() -> !gus.received(20).isEmpty());
        assertEquals("typo fixed", gus.received(20).get(0).getString("message"));
        // gus had no chat, so forwarding creates one, and the current conversation only gets a
        // valid id once the server has answered.
        waitUntil(() -> ChatManager.getInstance().getCurrentConversation().isIdValid());
        assertEquals(gus.received(20).get(0).getString("chat_id"), ChatManager.getInstance().getCurrentConversation().getId());

        // Delete, after a confirmation: the peer is told, the message shows as deleted.
        ChatFragment back = MessageSendTest.openChat(activity, chatRow(activity, "menupal"));
        ListView rows = view(back, R.id.messagesListView);
        // The reopened fragment lists the conversation's own message objects, and choose matches
        // by identity, so the message is fetched again by its timestamp id.
        ChatMessage again = ChatManager.getInstance().getCurrentConversation().findMessageById(mine.getTimestamp());
        choose(back, rows, again, R.id.deleteButton);
        // Deleting only happens after the confirmation dialog is accepted.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> !pal.received(44).isEmpty());
        // The delete reaches pal as the message's timestamp.
        assertEquals(mine.getTimestamp(), pal.received(44).get(0).getLong("ts"));
        waitUntil(again::isDeleted);
        // On the server the message at index 1 stays in place, flagged as deleted.
        assertTrue(ChatPeer.messages(server, chatId).get(1).getBoolean("deleted"));
    }

    /**
     * Switches to the chats tab as a side effect, then waits until the name is listed, so indexOf
     * finds the row.
     */
    static int chatRow(MainActivity activity, String name) {
        activity.findViewById(R.id.chatsButton).performClick();
        waitUntil(() -> screen(activity) instanceof com.jaldelia.fragment.chat.ChatsFragment);
        ListView chats = view(screen(activity), R.id.chatsListView);
        waitUntil(() -> chatNames(chats.getAdapter()).contains(name));
        return chatNames(chats.getAdapter()).indexOf(name);
    }

    /** Long-presses the message's row and picks the menu item. */
    static void choose(ChatFragment chat, ListView messages, ChatMessage message, int item) {
        // row stays -1 if the message object is not in the adapter; an equal but different object
        // does not match.
        int row = -1;
        for (int i = 0; i < messages.getAdapter().getCount(); i++) if (messages.getAdapter().getItem(i) == message) row = i;
        // A fresh row view is built, because the long-click listener receives a view.
        View rowView = messages.getAdapter().getView(row, null, messages);
        // The listener is called directly, with the row used as both position and id.
        messages.getOnItemLongClickListener().onItemLongClick(messages, rowView, row, row);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Fails if the menu hides this item for the message, for example an edit offered on a
        // peer's message.
        assertTrue(menu.getMenu().findItem(item).isVisible());
        // The fragment's handler is called directly instead of clicking in the popup.
        chat.onMenuItemClick(menu.getMenu().findItem(item));
    }
}
