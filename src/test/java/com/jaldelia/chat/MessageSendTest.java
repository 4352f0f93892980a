/*
 * Checks sending and receiving text in a chat against a test server with scripted peers. Before
 * log-in, pal writes to the user and old leaves a message dated a year back. The test then checks
 * how old's chat row shows its date, the seen report for pal's message, the typing notice the user
 * sends, the send itself, and the delivered and seen receipts. It also checks pal's typing notice,
 * the time shown on a message with a chosen timestamp, and the floating banner for a message in
 * another chat. openChat and last are shared helpers that open a chat from the chats tab by row
 * and read the newest message of a list.
 */
package com.jaldelia.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldelia.R;
import com.jaldelia.activity.MainActivity;
import com.jaldelia.data.SyncState;
import com.jaldelia.data.chat.ChatManager;
import com.jaldelia.data.chat.ChatMessage;
import com.jaldelia.fragment.chat.ChatFragment;
import com.jaldelia.fragment.chat.ChatsFragment;
import com.jaldelia.manager.SessionManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;

import backend.ChatPeer;

/** Send and receive text, delivered and seen receipts, typing, the banner for another chat. */
@RunWith(RobolectricTestRunner.class)
public class MessageSendTest extends ChatTestBase {
    @Test
    public void textGoesOutIsDeliveredAndSeenWithTypingBothWaysAndABannerForAnotherChat() throws Exception {
        ChatPeer pal = peer("sendpal"), other = peer("sendother"), old = peer("sendold");
        JSONObject me = user("sender", pal, other, old);
        String chatId = chatWith(pal, me.getString("_id"));
        // say returns the message's timestamp, which the seen report must echo.
        long hiTs = pal.say(chatId, "hi there");
        // old's last message is dated the day before today's date, a year ago (its client's ts)
        long yearAgo = LocalDate.now().minusDays(1).minusYears(1).atTime(9, 15).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        // The type and ts fields are set explicitly, so the message keeps the client time from a
        // year ago.
        old.call("send_chat_message", new JSONObject().put("chat_id", chatWith(old, me.getString("_id"))).put("chat_body", "long ago").put("type", "0").put("ts", String.valueOf(yearAgo)));
        MainActivity activity = loggedIn(me);
        // In the chats tab its row shows the date, not "Yesterday".
        activity.findViewById(R.id.chatsButton).performClick();
        waitUntil(() -> screen(activity) instanceof ChatsFragment);
        ListView chats = view(screen(activity), R.id.chatsListView);
        waitUntil(() -> chatNames(chats.getAdapter()).contains("sendold"));
        // The date text of old's row is read from a freshly built row view.
        int oldRow = chatNames(chats.getAdapter()).indexOf("sendold");
        String oldTime = ((TextView) chats.getAdapter().getView(oldRow, null, chats).findViewById(R.id.timeTextView)).getText().toString();
        // The shown text is used as the failure message, so a failed run shows what was displayed.
        assertFalse(oldTime, oldTime.startsWith("Yesterday"));
        // Row 0 is opened and must then show pal's "hi there", so it is taken to be pal's chat.
        ChatFragment chat = openChat(activity, 0);
        ListView messages = view(chat, R.id.messagesListView);
        waitUntil(() -> texts(messages.getAdapter()).contains("hi there"));
        // Shown to the user, pal's message is reported seen.
        waitUntil(() -> !pal.received(22).isEmpty());
        assertEquals(hiTs, pal.received(22).get(0).getLong("message_ts"));

        // Typing into the compose field, before any send, is enough for pal to get an entry for 21
        // naming the chat.
        editText(view(chat, R.id.composeMessageView)).setText("hello pal");
        waitUntil(() -> !pal.received(21).isEmpty());
        assertEquals(chatId, pal.received(21).get(0).getString("chat_id"));
        view(chat, R.id.composeSendButton).performClick();
        waitUntil(() -> !pal.received(20).isEmpty());
        JSONObject got = pal.received(20).get(0);
        assertEquals("hello pal", got.getString("message"));
        assertEquals(chatId, got.getString("chat_id"));
        // The user's message is the newest row.
        ChatMessage sent = last(messages);
        waitUntil(() -> sent.getSyncState() == SyncState.Sent);

        // The delivery report uses the ts pal received, which identifies the user's message.
        pal.call("messages_deliver", new JSONObject().put("chat_id", chatId).put("message_ts", String.valueOf(got.getLong("ts"))));
        // After delivery there is exactly one deliver date and still no seen date.
        waitUntil(() -> sent.getDeliverDates().size() == 1 && sent.getSeenDates().isEmpty());
        pal.call("messages_seen", new JSONObject().put("chat_id", chatId).put("message_ts", String.valueOf(got.getLong("ts"))));
        waitUntil(() -> sent.getSeenDates().size() == 1);
        // The seen dates are keyed by user, and that user is pal.
        assertEquals("sendpal", sent.getSeenDates().keySet().iterator().next().getUsername());

        pal.call("typing_started", new JSONObject().put("chat_id", chatId));
        TextView typing = view(chat, R.id.typingTextView);
        // The typing notice shows only once the event has made the typing layout visible.
        waitUntil(() -> view(chat, R.id.typingLayout).getVisibility() == View.VISIBLE);
        assertEquals("sendpal is typing...", typing.getText().toString());
        // A new message from pal comes after the typing notice.
        pal.say(chatId, "done typing");
        waitUntil(() -> texts(messages.getAdapter()).contains("done typing"));
        // pal's message dated 12:30 (yesterday, by its client's ts) shows 12:30 PM in its row.
        long halfPastNoon = LocalDate.now().minusDays(1).atTime(12, 30).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        pal.call("send_chat_message", new JSONObject().put("chat_id", chatId).put("chat_body", "lunch").put("type", "0").put("ts", String.valueOf(halfPastNoon)));
        waitUntil(() -> texts(messages.getAdapter()).contains("lunch"));
        int lunch = texts(messages.getAdapter()).indexOf("lunch");
        View lunchRow = messages.getAdapter().getView(lunch, null, messages);
        // The expected "12:30 PM" depends on the test locale formatting times in 12-hour form.
        assertEquals("12:30 PM", ((TextView) lunchRow.findViewById(R.id.timeTextView)).getText().toString());

        // A message in another chat shows in the floating banner; a tap opens that chat.
        String otherChat = chatWith(other, me.getString("_id"));
        other.say(otherChat, "psst over here");
        View banner = activity.findViewById(R.id.customFloatingMessageView);
        TextView bannerText = banner.findViewById(R.id.newMessageTextView);
        // sendold's message, fetched after the log-in, may show there first
        waitUntil(() -> banner.getVisibility() == View.VISIBLE && "psst over here".equals(bannerText.getText().toString()));
        banner.performClick();
        // The screen must be a different ChatFragment from pal's.
        waitUntil(() -> screen(activity) instanceof ChatFragment && screen(activity) != chat);
        // The opened chat is the one the banner message came from.
        assertEquals(otherChat, ChatManager.getInstance().getCurrentConversation().getId());
    }

    /** Opens the chats tab and the chat in the given row. */
    static ChatFragment openChat(MainActivity activity, int row) {
        activity.findViewById(R.id.chatsButton).performClick();
        waitUntil(() -> screen(activity) instanceof ChatsFragment);
        ListView chats = view(screen(activity), R.id.chatsListView);
        // Waits until the requested row exists, because the list may still be loading.
        waitUntil(() -> chats.getAdapter().getCount() > row);
        pause();
        // The row index also serves as the item id.
        chats.performItemClick(null, row, row);
        waitUntil(() -> screen(activity) instanceof ChatFragment);
        return (ChatFragment) screen(activity);
    }

    static ChatMessage last(ListView messages) {
        // Reads the bottom row, so the list must not be empty.
        return (ChatMessage) messages.getAdapter().getItem(messages.getAdapter().getCount() - 1);
    }
}
