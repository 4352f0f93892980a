/*
 * Polls the server over the socket while it is authenticated, sending the user id, the token and
 * the history and log timestamps in a "poll" event. The reply comes back through onEventWithData
 * and goes to handlePollResponse. That method stores newer timestamps under "hTs" and "lTs" and
 * processes the actions. It then notifies friend listeners and calls scheduleNext, and
 * EVENT_CONNECT also calls it. The context set by setContext is passed to every preference read
 * and write.
 */
package com.jaldelia.manager;

import android.content.Context;

import com.jaldelia.action.Action;
import com.jaldelia.action.ActionFactory;
import com.jaldelia.action.call.CallRejectAction;
import com.jaldelia.core.PeriodicTask;
import com.jaldelia.core.PreferenceHelper;
import com.jaldelia.data.user.User;
import com.jaldelia.data.user.UserEventType;
import com.jaldelia.network.SocketManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Background polling manager
 */
public class PollManager extends PeriodicTask implements SocketManager.EventListener {
    private static PollManager INSTANCE = new PollManager();

    private Context context;

    private long lastHistoryTs;
    private long lastLogTs;

    /**
     * Tells if history messages have been synced yet
     */
    private boolean hasHistorySync;

    /**
     * Tells if user activity logs have been synced yet
     */
    private boolean hasLogSync;

    public static PollManager getInstance() {
        return INSTANCE;
    }

    private PollManager() {
        super(2000);
        // Registering here means the singleton receives socket events from the moment the class is
        // first used.
        SocketManager.getInstance().addEventListener(this);
    }

    /**
     * Send poll request to server
     */
    @Override
    public void poll() {
        SocketManager socketManager = SocketManager.getInstance();
        SessionManager sessionManager = SessionManager.getInstance();
        PreferenceHelper helper = PreferenceHelper.getInstance();
        User user = sessionManager.getCurrentUser();

        if (socketManager.getState() == SocketManager.ConnectionState.Authenticated) {
            // Check if need to send state
            long now = new Date().getTime();
            boolean sendLastSeen = true;
            // The online flag goes out only after more than 60000 ms since the last sync. With
            // lastSync at 0, a poll at 61000 sends "online" and sets lastSync to 61000, while a
            // poll at 30000 sends none.
            if (now - user.getLastSync() > 60000L) {
                sendLastSeen = true;
            } else {
                sendLastSeen = false;
            }
            // 2. Get last poll time info
            if (lastHistoryTs == 0) {
                // Timestamps are read from preferences only while the in-memory value is 0, and a
                // stored positive value marks that stream as already synced.
                lastHistoryTs = helper.getLong(context, "hTs");
                if (lastHistoryTs > 0) {
                    hasHistorySync = true;
                }
            }
            if (lastLogTs == 0) {
                lastLogTs = helper.getLong(context, "lTs");
                if (lastLogTs > 0) {
                    hasLogSync = true;
                }
            }
            // 3. Prepare and fire poll request
            long history_ts = hasHistorySync ? lastHistoryTs : -1;
            // A stream that has never synced sends -1. For example, lastLogTs 0 with hasLogSync
            // false sends "-1" under "l".
            long log_ts = hasLogSync ? lastLogTs : -1;

            JSONObject data = new JSONObject();

            try {
                data.put("user_id", user.getId());
                data.put("token", sessionManager.getToken());
                data.put("h", Long.toString(history_ts));
                data.put("l", Long.toString(log_ts));
                if (sendLastSeen) {
                    data.put("online", "1");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (sendLastSeen) {
                // lastSync is updated before the emit, whether the event is sent now or queued.
                sessionManager.getCurrentUser().setLastSync(now);
            }
            SocketManager.getInstance().emitOrQueue("poll", data.toString());
        } else {
            // Only this branch schedules the next poll directly. In the authenticated branch, the
            // next poll is scheduled by handlePollResponse once a reply arrives.
            scheduleNext();
        }
    }

    /**
     * Process poll response from server
     *
     * @param data poll response object
     */
    private void handlePollResponse(JSONObject data) {
        SessionManager sessionManager = SessionManager.getInstance();
        final PreferenceHelper helper = PreferenceHelper.getInstance();
        final User user = sessionManager.getCurrentUser();
        JSONArray historyMessages = data.optJSONArray("h");
        JSONArray unreadMessages = data.optJSONArray("l");

        if (historyMessages != null && historyMessages.length() > 0) {
            // The "date" of the entry at index 0 becomes the stored timestamp, and only when it is
            // greater, so the stored value never moves backwards.
            long history_ts = historyMessages.optJSONObject(0).optLong("date");

            if (history_ts > lastHistoryTs) {
                // Remember for next pause
                lastHistoryTs = history_ts;
                helper.putLong(context, "hTs", lastHistoryTs);
            }
            // The first non-empty history batch, seen while hasHistorySync is false, only sets the
            // timestamp and its entries are not processed.
            if (hasHistorySync) {
                List<Action> messageList = new ArrayList<>();

                Set<String> endedCallFriend = new HashSet<>();

                for (int i = 0; i < historyMessages.length(); i++) {
                    Action action = ActionFactory.createAction(user, historyMessages.optJSONObject(i));
                    // Entries of unknown type yield no action and are skipped, as at login.
                    if (action == null) continue;

                    // Entries are scanned in response order. A CallRejectAction records its
                    // sender, and later entries of type below 20 from that sender are dropped.
                    // Entries of type 20 or more are always kept. For example, [reject from A,
                    // type 5 from A, type 25 from A] keeps the reject and the type 25.
                    if (action instanceof CallRejectAction) {
                        // If this is a cancelled action
                        endedCallFriend.add(action.getSender().getId());
                        messageList.add(action);
                    } else {
                        if (action.getType() < 20) {
                            // only allow process if not already cancelled previously
                            if (!endedCallFriend.contains(action.getSender().getId())) {
                                messageList.add(action);
                            }
                        } else {
                            messageList.add(action);
                        }
                    }
                }

                // Actions are processed in reverse of response order, so the entry at index 0,
                // whose date was stored, is processed last.
                for (int i = messageList.size() - 1; i >= 0; i--) {
                    ActionFactory.process(messageList.get(i));
                }
            }

            hasHistorySync = true;
        }
        if (unreadMessages != null && unreadMessages.length() > 0) {
            long log_ts = unreadMessages.optJSONObject(0).optLong("date");
            if (log_ts > lastLogTs) {
                lastLogTs = log_ts; // remember for next pause
                helper.putLong(context, "lTs", lastLogTs);
            }
            // Log entries follow the same first-batch rule. They are dispatched from raw JSON
            // without the call-reject filtering used for history.
            if (hasLogSync) {
                // Dispatch actions, going from the back of the list
                for (int i = unreadMessages.length() - 1; i >= 0; i--) {
                    ActionFactory.dispatch(user, unreadMessages.optJSONObject(i));
                }
            }

            hasLogSync = true;
        }

        // This runs after every poll response, even one with no entries.
        FriendManager.getInstance().notifyFriendChanged(user, UserEventType.User);
        scheduleNext();
    }

    /**
     * Sets app execution context
     *
     * @param context execution context
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Handles events
     *
     * @param event event name
     */
    @Override
    public void onEvent(String event) {
        if ("EVENT_CONNECT".equals(event)) {
            // A new connection restarts the polling cycle.
            scheduleNext();
        }
    }

    /**
     * Handles events with data
     *
     * @param event event name
     * @param data event payload
     */
    @Override
    public void onEventWithData(String event, JSONObject data) {
        if ("poll".equals(event)) {
            // poll was successful
            handlePollResponse(data);
        }
    }
}
