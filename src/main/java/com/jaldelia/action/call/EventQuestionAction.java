/*
 * Handles type 9 call liveness events in both directions. A question is answered with a type 9
 * message that echoes event_id and says whether the sender is a participant in the current call.
 * An answer runs the runnable CallManager keeps under that event_id when is_call_alive is true,
 * and removes the entry in either case.
 */
package com.jaldelia.action.call;

import com.jaldelia.action.Action;
import com.jaldelia.core.CommonUtils;
import com.jaldelia.manager.CallManager;
import com.jaldelia.manager.CallSession;
import com.jaldelia.network.SocketManager;
import com.jaldelia.network.message.SendMessageRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class EventQuestionAction extends Action {
    private String eventId;

    @Override
    public void execute() {
        eventId = payload.optString("event_id");
        if (payload.optBoolean("is_question")) {
            // Answer whether the call with the sender is still alive
            sendCallAliveReply();
        } else {
            handleEventAnswer();
        }
    }

    private void sendCallAliveReply() {
        boolean isInCall = false;
        CallSession currentCall = CallManager.getInstance().getCurrentCall();
        if (currentCall != null && currentCall.getParticipants().contains(sender)) {
            isInCall = true;
        }

        final JSONObject replyObject = new JSONObject();
        try {
            replyObject.putOpt("is_call_alive", isInCall);
            replyObject.putOpt("event_id", eventId);
            // is_question false marks this as an answer, and type 9 maps back to
            // EventQuestionAction in ActionFactory, so the receiving side takes the
            // handleEventAnswer path.
            replyObject.putOpt("is_question", false);

            final SendMessageRequest sm = new SendMessageRequest(sender.getId(), replyObject, 9);
            SocketManager.getInstance().emitOrQueue("event", sm.toJson().toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void handleEventAnswer() {
        if (payload.optBoolean("is_call_alive")) {
            if (!CommonUtils.isNullOrEmpty(eventId)) {
                final Runnable pendingRunnable = CallManager.getInstance().getPendingRunnables().get(eventId);
                if (pendingRunnable != null) {
                    pendingRunnable.run();
                }
            }
        }
        // Removal runs even when the call is not alive or no runnable was stored, so a later
        // answer with the same event_id finds nothing to run.
        CallManager.getInstance().getPendingRunnables().remove(eventId);
    }
}
