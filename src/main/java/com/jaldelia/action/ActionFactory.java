/*
 * Turns one incoming JSON message into an Action and runs it. createAction maps the integer "type"
 * to an Action subclass and prepares "data" for some types: Base64 decoding for 10 and 11,
 * wrapping as {"type": data} for 12. It then parses "data" as the payload and fills in sender,
 * recipient, timing, type and id. process drops stale actions and message ids seen recently, then
 * calls execute; dispatch chains the two steps. The static recentIds queue is shared by every
 * call.
 */
package com.jaldelia.action;

import com.google.common.collect.EvictingQueue;
import com.jaldelia.action.call.CallRejectAction;
import com.jaldelia.action.call.CallOfferAction;
import com.jaldelia.action.call.CallRingAction;
import com.jaldelia.action.call.CallStartAction;
import com.jaldelia.action.call.CallStateAction;
import com.jaldelia.action.call.EventQuestionAction;
import com.jaldelia.action.call.IceCandidateAction;
import com.jaldelia.action.call.SdpAction;
import com.jaldelia.action.chat.ChatAudioReceived;
import com.jaldelia.action.chat.ChatMark;
import com.jaldelia.action.chat.ChatMessageRead;
import com.jaldelia.action.chat.ChatOpen;
import com.jaldelia.action.chat.ChatRename;
import com.jaldelia.action.chat.ChatSeen;
import com.jaldelia.action.chat.ChatTyping;
import com.jaldelia.friend.AcceptFriendAction;
import com.jaldelia.friend.ContactSyncAction;
import com.jaldelia.friend.FriendStatusAction;
import com.jaldelia.friend.OnlineStatusAction;
import com.jaldelia.action.group.GroupCommentAdd;
import com.jaldelia.action.group.GroupCommentEdit;
import com.jaldelia.action.group.GroupCommentRemove;
import com.jaldelia.action.group.GroupMemberAdd;
import com.jaldelia.action.group.GroupMemberRemove;
import com.jaldelia.action.group.GroupPostAdd;
import com.jaldelia.action.group.GroupPostEdit;
import com.jaldelia.action.group.GroupPostLike;
import com.jaldelia.action.group.GroupPostRemove;
import com.jaldelia.action.group.GroupRemove;
import com.jaldelia.action.group.GroupSync;
import com.jaldelia.action.group.GroupUpdate;
import com.jaldelia.core.CommonUtils;
import com.jaldelia.data.user.User;
import com.jaldelia.manager.FriendManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionFactory {

    // Ids of recently processed messages, used to skip duplicates.
    private static EvictingQueue<String> recentIds = EvictingQueue.create(100);

    /**
     * A missing "type" reads as 0 through optInt and matches no branch, as does any unlisted type;
     * in that case nothing is filled in and null is returned.
     */
    public static Action createAction(User recipient, JSONObject jsonObject) {
        int type = jsonObject.optInt("type");
        String data = jsonObject.optString("data");
        String id = jsonObject.optString("id");


        Action action = null;

        if (type == 1) {
            action = new CallOfferAction();

        } else if (type == 2) {
            action = new CallStartAction();

        } else if (type == 4) {
            action = new CallRingAction();

        } else if (type == 3) {
            action = new CallRejectAction();

        } else if (type == 10) {

            // Types 10 and 11 carry Base64 text that is decoded here so that parseJson below can
            // read it as JSON; both types then become an SdpAction.
            data = CommonUtils.decodeBase64(data);

            action = new SdpAction();
        } else if (type == 11) {

            data = CommonUtils.decodeBase64(data);

            action = new SdpAction();
        } else if (type == 20) {
            action = new ChatOpen();

        } else if (type == 21) {
            action = new ChatTyping();

        } else if (type == 22) {
            action = new ChatMark();

        } else if (type == 23) {
            action = new FriendStatusAction();

        } else if (type == 31) {
            action = new OnlineStatusAction();

        } else if (type == 27) {
            action = new ContactSyncAction();

        } else if (type == 29) {
            action = new ChatAudioReceived();

        } else if (type == 40) {
            action = new ChatMessageRead();

        } else if (type == 41) {
            action = new ChatRename();

        } else if (type == 51) {
            action = new AcceptFriendAction();

        } else if (type == 60) {
            action = new GroupPostAdd();

        } else if (type == 61) {
            action = new GroupPostLike();

        } else if (type == 62) {
            action = new GroupCommentAdd();

        } else if (type == 66) {
            action = new GroupSync();

        } else if (type == 64) {
            action = new GroupUpdate();

        } else if (type == 13) {
            action = new IceCandidateAction();

        } else if (type == 12) {
            // Type 12 data is a bare value rather than JSON, so it is wrapped first; for example
            // data "3" becomes {"type":"3"}, and CallStateAction's optInt("type") reads it as 3.
            JSONObject payload = new JSONObject();
            try {
                payload.put("type", data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            data = payload.toString();

            action = new CallStateAction();

        } else if (type == 44) {
            action = new ChatSeen();

        } else if (type == 67) {
            action = new GroupPostEdit();

        } else if (type == 68) {
            action = new GroupPostRemove();

        } else if (type == 69) {
            action = new GroupCommentEdit();

        } else if (type == 70) {
            action = new GroupCommentRemove();

        } else if (type == 71) {
            action = new GroupMemberAdd();

        } else if (type == 72) {
            action = new GroupMemberRemove();

        } else if (type == 73) {
            action = new GroupRemove();

        } else if (type == 99) {
            action = new SystemEventAction();

        } else if (type == 9) {
            action = new EventQuestionAction();

        }


        if (action != null) {
            String sender = jsonObject.optString("sender");
            // The sender is looked up in the user store by the "sender" id string; an unknown
            // sender gets a placeholder that is fetched later.
            User sendUser = FriendManager.getInstance().getFriends().getOrCreate(sender);
            action.setRecipient(recipient);
            action.setSender(sendUser);
            // A missing time_ago reads as 0, which is below every timeout used here, so such a
            // message is never dropped as stale.
            action.setTimeAgo(jsonObject.optInt("time_ago"));
            action.setDate(jsonObject.optLong("date"));
            // parseJson yields null when data is not valid JSON, so the payload of such an action
            // is null.
            action.setPayload(parseJson(data));
        }


        if (action != null) {
            action.setType(type);
            action.setMessageId(id);
        }

        return action;
    }

    /**
     * createAction returns null for an unknown type; process ignores null, so such a message has
     * no effect.
     */
    public static void dispatch(User recipient, JSONObject jsonObject) {
        Action action = createAction(recipient, jsonObject);
        process(action);
    }

    public static void process(Action action) {

        // The timeout is checked before the duplicate check, so a stale message never takes a slot
        // in recentIds. Example: for a call action with timeout 60000, time_ago 59999 runs and
        // 60000 is dropped.
        if (action != null && action.getTimeAgo() < action.getTimeout()) {
            // An empty id skips the duplicate check, so a message without an id runs every time it
            // arrives. Otherwise the id is recorded before execute, so it counts as seen even if
            // execute throws. The queue holds 100 ids and evicts the oldest, so only repeats
            // within the last 100 recorded ids are caught.
            if (!action.getMessageId().isEmpty()) {
                if (recentIds.contains(action.getMessageId())) {
                    return;
                } else {
                    recentIds.add(action.getMessageId());
                }
            }
            action.execute();
        }
    }

    /**
     * Catches JSONException, prints the stack trace and returns null instead of throwing.
     */
    public static JSONObject parseJson(String json) {
        JSONObject info = null;
        try {
            info = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }

}
