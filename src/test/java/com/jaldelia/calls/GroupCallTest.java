/*
 * Tests a call started from a group chat whose membership has shrunk to two. The offer that the
 * remaining peer receives must carry the chat id and exactly the two current members. Lena, a
 * CallsPeer, sets up the chat through server calls; Nora signs in and opens it from the chats tab.
 * callButton finds the chat's call button by walking the view tree. The call then goes through
 * answer, two rounds of signalling and hang-up, with lena.lastData polled for each event type she
 * must receive.
 */
package com.jaldelia.calls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.jaldelia.R;
import com.jaldelia.activity.MainActivity;
import com.jaldelia.data.call.CallType;
import com.jaldelia.fragment.call.CallFragment;
import com.jaldelia.fragment.chat.ChatFragment;
import com.jaldelia.fragment.chat.ChatsFragment;
import com.jaldelia.manager.CallManager;
import com.jaldelia.webrtc.MyVideoManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.webrtc.PeerConnection;

import backend.CallsPeer;

/** A call from a group chat. */
@RunWith(RobolectricTestRunner.class)
public class GroupCallTest extends CallsTestBase {

    @Test
    public void callFromGroupChatReachesItsOtherMember() throws Exception {
        CallsPeer lena = new CallsPeer(server, "lena25");
        CallsPeer mike = new CallsPeer(server, "mike25");
        JSONObject me = server.api().createUser("nora25", "secret", "acc-nora25");
        String nora = me.getString("_id");
        // Lena starts a group chat with Nora and Mike; Mike leaves it, so Nora and Lena remain
        String chatId = lena.call("get_chat_by_users_ids", new JSONObject().put("users_ids", nora + ";" + mike.id())).getJSONObject("chat").getString("_id");
        mike.call("leave_chat", new JSONObject().put("chat_id", chatId));
        // Lena sends a message to the chat; its ts is one second past the current time, passed as
        // a string.
        lena.call("send_chat_message", new JSONObject().put("chat_id", chatId).put("chat_body", "call me").put("type", "0").put("ts", String.valueOf(System.currentTimeMillis() + 1000)));
        MainActivity activity = signIn(me, lena).get();

        activity.findViewById(R.id.chatsButton).performClick();
        waitUntil(() -> screen(activity) instanceof ChatsFragment);
        ListView chats = screen(activity).getView().findViewById(R.id.chatsListView);
        // Exactly one row is expected: the group chat is Nora's only chat.
        waitUntil(() -> chats.getAdapter() != null && chats.getAdapter().getCount() == 1);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // Clicks position 0 with a freshly built row view, which opens the group chat.
        chats.performItemClick(chats.getAdapter().getView(0, null, chats), 0, 0);
        waitUntil(() -> screen(activity) instanceof ChatFragment && screen(activity).getView() != null);

        // The call button is not looked up by id; it is found by its drawable anywhere in the
        // window.
        callButton(activity.getWindow().getDecorView()).performClick();
        // Lena must have events of types 1 and 10 before the offer is read; the type 1 event holds
        // the call object with its id, chat_id and participants.
        waitUntil(() -> callScreen(activity) != null && lena.lastData(1) != null && lena.lastData(10) != null);
        JSONObject offer = lena.lastData(1).getJSONObject("call");
        assertEquals(chatId, offer.getString("chat_id"));
        // The order is checked: Nora first, then Lena.
        assertEquals("[\"" + nora + "\",\"" + lena.id() + "\"]", offer.getJSONArray("participants_ids").toString());
        assertEquals(CallType.CallingTo, MyVideoManager.getInstance().getCurrentView());

        // Lena answers with the call id and then signals twice. After the first round the view
        // becomes Media and she has a type 13 event; after the second her ICE state reaches
        // CONNECTED.
        lena.call("answer", new JSONObject().put("to_user_id", nora).put("call_id", offer.getString("_id")));
        lena.signal(nora);
        waitUntil(() -> MyVideoManager.getInstance().getCurrentView() == CallType.Media && lena.lastData(13) != null);
        lena.signal(nora);
        waitUntil(() -> lena.iceState == PeerConnection.IceConnectionState.CONNECTED);

        // Nora hangs up; Lena must get a type 3 event and CallManager must hold no call.
        view(callScreen(activity), R.id.terminateCallButton).performClick();
        waitUntil(() -> !(screen(activity) instanceof CallFragment) && lena.lastData(3) != null);
        assertNull(CallManager.getInstance().getCurrentCall());
    }

    /** The chat's top-bar call button. */
    static View callButton(View v) {
        // Matches on the resource the drawable was created from, read through Robolectric's
        // shadow; image views that are invisible or have no drawable are passed over.
        if (v instanceof ImageView && v.getVisibility() == View.VISIBLE && ((ImageView) v).getDrawable() != null
                && shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId() == R.drawable.ic_call_white_24dp) return v;
        // Depth-first in child order: the first match wins, and null means nothing matched in this
        // subtree.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = callButton(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
