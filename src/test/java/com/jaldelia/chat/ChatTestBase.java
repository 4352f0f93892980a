package com.jaldelia.chat;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.TextView;

import com.jaldelia.AppTestBase;
import com.jaldelia.data.chat.Chat;
import com.jaldelia.data.chat.ChatMessage;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import backend.ChatPeer;

/** The app's user with friends who act through the server, and readers of the chat screens. */
abstract class ChatTestBase extends AppTestBase {
    /** A new user of the app who is friends with the peers. */
    static JSONObject user(String username, ChatPeer... friends) throws Exception {
        JSONObject me = server.api().createUser(username, "secret", "acc-" + username);
        for (ChatPeer p : friends) ChatPeer.befriend(me, p.user);
        return me;
    }

    /** A second passes, as between a person's taps (the lists ignore taps within one second). */
    static void pause() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    static ChatPeer peer(String username) throws Exception {
        return new ChatPeer(server, username);
    }

    /** The peer's chat with these users (get_chat_by_users_ids); its id. */
    static String chatWith(ChatPeer peer, String... userIds) throws Exception {
        return peer.call("get_chat_by_users_ids", new JSONObject().put("users_ids", String.join(";", userIds)))
                .getJSONObject("chat").getString("_id");
    }

    static <T extends View> T view(Fragment f, int id) {
        return f.getView().findViewById(id);
    }

    /** The names of the chats an adapter shows, in its order. */
    static List<String> chatNames(Adapter adapter) {
        List<String> names = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) names.add(((Chat) adapter.getItem(i)).describe());
        return names;
    }

    /** The texts of the messages an adapter shows, in its order. */
    static List<String> texts(Adapter adapter) {
        List<String> out = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof ChatMessage) out.add(((ChatMessage) item).getText());
        }
        return out;
    }

    static EditText editText(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = editText(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    /** The shown view (in the activity's window) whose text is this, or null. */
    static View viewWithText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
