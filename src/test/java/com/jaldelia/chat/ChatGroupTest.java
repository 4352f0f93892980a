/*
 * Robolectric tests drive the app's group-chat screens against a test server, where peers act as
 * the other users. Each test makes peers and a user who is friends with them, has a peer create a
 * chat and post in it, logs the user in and opens the chat. It then taps through the participants
 * list, the user picker and the advanced settings. Results are checked in three places: the chat
 * the server stores, the app's `Chat` object held by `ChatManager`, and what the peers are sent.
 * Screens and server replies arrive asynchronously, so every tap is followed by a `waitUntil` for
 * the next screen or state before the next tap.
 */
package com.jaldelia.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.jaldelia.R;
import com.jaldelia.activity.MainActivity;
import com.jaldelia.data.chat.Chat;
import com.jaldelia.data.chat.ChatManager;
import com.jaldelia.data.chat.ChatMessage;
import com.jaldelia.data.user.User;
import com.jaldelia.fragment.chat.AdvancedSettingsFragment;
import com.jaldelia.fragment.chat.ChatFragment;
import com.jaldelia.fragment.chat.EditGroupNameFragment;
import com.jaldelia.fragment.chat.ParticipantsFragment;
import com.jaldelia.fragment.contacts.AddUsersFragment;
import com.jaldelia.fragment.contacts.SelfProfileFragment;
import com.jaldelia.manager.SessionManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.ChatPeer;

/** A group chat's participants, rename, add a user, leave, clear the discussion. */
@RunWith(RobolectricTestRunner.class)
public class ChatGroupTest extends ChatTestBase {
    @Test
    public void renameAddAUserLeaveAndClearAGroupChat() throws Exception {
        // Host creates the chat and pam is put in it. Neo is a friend who is not in the chat, so
        // the add picker later lists only neo.
        ChatPeer host = peer("grphost"), pam = peer("grppam"), neo = peer("grpneo");
        JSONObject me = user("grpme", host, pam, neo);
        // The host asks for a chat with the user and pam, so the chat has three members: host, pam
        // and the user.
        String chatId = chatWith(host, me.getString("_id"), pam.id());
        host.say(chatId, "welcome all");
        MainActivity activity = loggedIn(me);
        ChatFragment chat = MessageSendTest.openChat(activity, 0);
        Chat group = ChatManager.getInstance().getCurrentConversation();
        // The host's message must show before the title is tapped, so the chat has loaded.
        waitUntil(() -> texts(((ListView) view(chat, R.id.messagesListView)).getAdapter()).contains("welcome all"));

        // The title opens the participants.
        pause();
        // The `pause()` above lets a second pass, so the list's one-second tap guard accepts this
        // click.
        view(chat, R.id.titleTextView).performClick();
        waitUntil(() -> screen(activity) instanceof ParticipantsFragment);
        waitUntil(() -> header(activity) != null);
        // Four rows: the header row at position 0 plus host, pam and the user.
        assertEquals(4, participants(activity).getAdapter().getItemCount());
        // The pushed screen hides the chat below it and takes the taps on its empty parts.
        View page = screen(activity).getView();
        // The ARGB value 0xFFFFFFFF is opaque white, so the chat beneath cannot show through.
        assertEquals(0xFFFFFFFF, ((ColorDrawable) page.getBackground()).getColor());
        assertTrue(page.isClickable());
        // The user's own row opens the own profile.
        int mine = group.getUsers().indexOf(SessionManager.getInstance().getCurrentUser());
        // The header takes position 0, so a user at index i in `getUsers()` sits at adapter
        // position i + 1; for example, index 2 is row 3. Scrolling there makes the RecyclerView
        // bind a holder for that row.
        participants(activity).scrollToPosition(mine + 1);
        // `findViewHolderForAdapterPosition` returns null until the row is laid out, so the click
        // has to wait.
        waitUntil(() -> participants(activity).findViewHolderForAdapterPosition(mine + 1) != null);
        participants(activity).findViewHolderForAdapterPosition(mine + 1).itemView.performClick();
        waitUntil(() -> screen(activity) instanceof SelfProfileFragment);
        // After going back the list is laid out again, so the header is awaited again before it is
        // used.
        activity.onBackPressed();
        waitUntil(() -> screen(activity) instanceof ParticipantsFragment && header(activity) != null);

        header(activity).findViewById(R.id.ivEditGrpName).performClick();
        waitUntil(() -> screen(activity) instanceof EditGroupNameFragment);
        ((EditText) view(screen(activity), R.id.etGroupChatName)).setText("Book Club");
        // `viewWithText` searches the whole window and matches the text exactly, case included.
        viewWithText(activity.getWindow().getDecorView(), "Done").performClick();
        waitUntil(() -> screen(activity) instanceof ParticipantsFragment);
        // The new name is checked on the server's copy of the chat and on the local `Chat`.
        // `pam.received(41)` holds what pam was sent under that code, and its first entry carries
        // the new name.
        assertEquals("Book Club", ChatPeer.chat(server, chatId).getString("name"));
        assertEquals("Book Club", group.getName());
        assertEquals("Book Club", pam.received(41).get(0).getString("name"));

        // A peer's rename reaches the app.
        host.call("rename_chat", new JSONObject().put("chat_id", chatId).put("chat_name", "Reading Circle"));
        // The peer's rename arrives through the server, so the local name is polled rather than
        // read once.
        waitUntil(() -> "Reading Circle".equals(group.getName()));

        // Add a user: the picker lists only friends not in the chat.
        waitUntil(() -> header(activity) != null);
        header(activity).findViewById(R.id.rlAddpartcpntFragmnt).performClick();
        waitUntil(() -> screen(activity) instanceof AddUsersFragment);
        ListView friends = view(screen(activity), R.id.listView);
        // Host and pam are already members, so exactly one friend, neo, is listed.
        waitUntil(() -> friends.getAdapter().getCount() == 1);
        // The item click passes a null view and selects position 0, the only row.
        friends.performItemClick(null, 0, 0);
        // This button reads "DONE" in upper case, unlike the rename screen's "Done"; the exact
        // text match depends on it.
        viewWithText(activity.getWindow().getDecorView(), "DONE").performClick();
        // The check is a substring test on the text of the JSON `users_ids` array, waiting until
        // neo's id is in it.
        waitUntil(() -> ChatPeer.chat(server, chatId).optJSONArray("users_ids").toString().contains(neo.id()));
        waitUntil(() -> !neo.received(20).isEmpty());
        // Neo's first entry under code 20 has type 6, and its message text is neo's own id.
        assertEquals(6, neo.received(20).get(0).getInt("type"));
        assertEquals(neo.id(), neo.received(20).get(0).getString("message"));
        // The server tells the others; the adder's conversation records its own "added" message.
        waitUntil(() -> group.getMessages().stream().anyMatch(m -> m.getType() == ChatMessage.MessageType.AddUsers));

        // Leave, from the advanced settings, after a confirmation.
        waitUntil(() -> screen(activity) instanceof ParticipantsFragment && header(activity) != null);
        // The advanced settings row in the participants header opens the screen that has the leave
        // option.
        header(activity).findViewById(R.id.rlAdvncdSetngsFrgnMedia).performClick();
        waitUntil(() -> screen(activity) instanceof AdvancedSettingsFragment);
        view(screen(activity), R.id.rlleaveThisGrp).performClick();
        // Leaving needs the confirmation dialog's positive button. Before it is pressed nothing is
        // sent.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // The server's member list must lose the user's id.
        waitUntil(() -> !ChatPeer.chat(server, chatId).optJSONArray("users_ids").toString().contains(me.optString("_id")));
        // The host must then be sent a message of type 7.
        waitUntil(() -> host.received(20).stream().anyMatch(m -> m.optInt("type") == 7));
        // The local `Chat` must also drop the current user.
        waitUntil(() -> !group.getUsers().contains(com.jaldelia.manager.SessionManager.getInstance().getCurrentUser()));

        // Clear the discussion: the chat leaves the user's list, here and on the server.
        waitUntil(() -> screen(activity) instanceof ParticipantsFragment && header(activity) != null);
        // Advanced settings is opened again, now as someone who has left.
        header(activity).findViewById(R.id.rlAdvncdSetngsFrgnMedia).performClick();
        waitUntil(() -> screen(activity) instanceof AdvancedSettingsFragment);
        // After leaving, the leave row is hidden (GONE), so it cannot be tapped a second time.
        assertEquals(View.GONE, view(screen(activity), R.id.rlleaveThisGrp).getVisibility());
        view(screen(activity), R.id.rlClearDiscn).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // Clearing removes the chat from the current user's local chat list.
        waitUntil(() -> !com.jaldelia.manager.SessionManager.getInstance().getCurrentUser().getChats().contains(group));
        // On the server only the user's chat list empties; the host still has the chat, so
        // clearing affects this user only.
        assertTrue(ChatPeer.chatsOf(server, me).isEmpty());
        assertFalse(ChatPeer.chatsOf(server, host.user).isEmpty());
    }

    /**
     * Adding people to a one-to-one chat creates a new group chat and leaves the original pair
     * chat as it was.
     */
    @Test
    public void addingUsersToAOneToOneChatMovesToTheirNewGroupChat() throws Exception {
        ChatPeer pal = peer("duopal"), zed = peer("duozed");
        JSONObject me = user("duome", pal, zed);
        String chatId = chatWith(pal, me.getString("_id"));
        pal.say(chatId, "just us");
        MainActivity activity = loggedIn(me);
        ChatFragment chat = MessageSendTest.openChat(activity, 0);
        // The last child of the actions bar opens the popup menu that Robolectric records as the
        // latest one.
        android.widget.LinearLayout actions = view(chat, R.id.actionsLayout);
        actions.getChildAt(actions.getChildCount() - 1).performClick();
        android.widget.PopupMenu menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        // A one-to-one chat hides the leave option.
        assertFalse(menu.getMenu().findItem(R.id.leaveChatOption).isVisible());
        // The fragment's menu handler is called directly with the add item.
        chat.onMenuItemClick(menu.getMenu().findItem(R.id.addToChatOption));
        waitUntil(() -> screen(activity) instanceof AddUsersFragment);
        ListView friends = view(screen(activity), R.id.listView);
        // Pal is already in the chat, so zed is the only friend listed.
        waitUntil(() -> friends.getAdapter().getCount() == 1);
        friends.performItemClick(null, 0, 0);
        viewWithText(activity.getWindow().getDecorView(), "DONE").performClick();

        // The current conversation switches to the new group once the server has made it.
        waitUntil(() -> ChatManager.getInstance().getCurrentConversation().isGroup());
        String groupId = ChatManager.getInstance().getCurrentConversation().getId();
        // The new group has three members (user, pal, zed), while the original chat keeps its two.
        assertEquals(3, ChatPeer.chat(server, groupId).getJSONArray("users_ids").length());
        assertEquals(2, ChatPeer.chat(server, chatId).getJSONArray("users_ids").length());
        waitUntil(() -> !zed.received(20).isEmpty());
        // Zed's first entry names the new group's id, not the old chat's, and has type 6.
        assertEquals(groupId, zed.received(20).get(0).getString("chat_id"));
        assertEquals(6, zed.received(20).get(0).getInt("type"));
    }

    /**
     * Going from a group's participants into one member's one-to-one chat and back leaves the
     * details showing that pair chat. Adding a user there then builds a chat of three.
     */
    @Test
    public void addingAUserFromAOneToOneChatsDetailsNamesOnlyThatUser() throws Exception {
        ChatPeer host = peer("solohost"), pal = peer("solopal"), neo = peer("soloneo");
        JSONObject me = user("solome", host, pal, neo);
        String chatId = chatWith(host, me.getString("_id"), pal.id());
        host.say(chatId, "hello trio");
        MainActivity activity = loggedIn(me);
        ChatFragment chat = MessageSendTest.openChat(activity, 0);
        Chat group = ChatManager.getInstance().getCurrentConversation();
        waitUntil(() -> texts(((ListView) view(chat, R.id.messagesListView)).getAdapter()).contains("hello trio"));
        pause();
        view(chat, R.id.titleTextView).performClick();
        // The participants screen and its header row must both be ready before a row is tapped.
        waitUntil(() -> screen(activity) instanceof ParticipantsFragment && header(activity) != null);

        // The pal's chat button opens their one-to-one chat; back, the details are that chat's.
        int row = group.getUsers().indexOf(group.getUsers().stream().filter(u -> u.getId().equals(pal.id())).findFirst().get()) + 1;
        // The pal's adapter position is their index in `getUsers()` plus one for the header row.
        participants(activity).scrollToPosition(row);
        waitUntil(() -> participants(activity).findViewHolderForAdapterPosition(row) != null);
        // The row's own chat button, not the row itself, opens the one-to-one chat.
        participants(activity).findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.startChatButton).performClick();
        waitUntil(() -> screen(activity) instanceof ChatFragment);
        Chat duo = ChatManager.getInstance().getCurrentConversation();
        // The chat opened is the pair chat, not the group.
        assertFalse(duo.isGroup());
        activity.onBackPressed();
        waitUntil(() -> screen(activity) instanceof ParticipantsFragment && header(activity) != null);

        // Add a user there: the resulting chat's "added" message names only the picked user, and each user is in it once.
        header(activity).findViewById(R.id.rlAddpartcpntFragmnt).performClick();
        waitUntil(() -> screen(activity) instanceof AddUsersFragment);
        ListView friends = view(screen(activity), R.id.listView);
        // The details are now the pair chat's, so both host and neo are outside it and two friends
        // are listed.
        waitUntil(() -> friends.getAdapter().getCount() == 2);
        // The picker's order is not fixed, so neo's position is looked up: 0 if the first item is
        // neo, otherwise 1.
        int pick = ((User) friends.getAdapter().getItem(0)).getId().equals(neo.id()) ? 0 : 1;
        friends.performItemClick(null, pick, pick);
        viewWithText(activity.getWindow().getDecorView(), "DONE").performClick();
        waitUntil(() -> ChatManager.getInstance().getCurrentConversation().getMessages().stream().anyMatch(m -> m.getType() == ChatMessage.MessageType.AddUsers));
        Chat trio = ChatManager.getInstance().getCurrentConversation();
        // The "added" message's text is neo's id alone; pal, who was already in the pair chat, is
        // not named.
        assertEquals(neo.id(), trio.getMessages().stream().filter(m -> m.getType() == ChatMessage.MessageType.AddUsers).findFirst().get().getText());
        // Three users, each once: the user, pal and neo.
        assertEquals(3, trio.getUsers().size());
    }

    /**
     * The RecyclerView on whichever screen is currently shown; it is only meaningful while that
     * screen is the participants screen.
     */
    static RecyclerView participants(MainActivity activity) {
        return view(screen(activity), R.id.recycler_view_participants);
    }

    /** The participants' header row (name, add participant, advanced settings), once laid out. */
    static View header(MainActivity activity) {
        // Position 0 is the header. The holder is null until it is laid out, so callers wait for a
        // non-null result.
        RecyclerView.ViewHolder holder = participants(activity).findViewHolderForAdapterPosition(0);
        return holder == null ? null : holder.itemView;
    }
}
