/*
 * Binds CallGroup items to recent_call_row views, newest first, by reading the list from its end.
 * Each row shows the friend's avatar, the group's user name, a relative time, a combined outgoing
 * and incoming count, and a red missed count. Tapping a row reaches startCall through
 * RecentCallRowClickListener. startCall places a call only when camera and microphone permissions
 * are held; otherwise it requests them and retries through CallPermissionResultListener. The
 * message button forwards to callButtonListener.
 */
package com.jaldelia.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldelia.R;
import com.jaldelia.activity.MainActivity;
import com.jaldelia.callback.ItemClickListener;
import com.jaldelia.core.ImageLoader;
import com.jaldelia.data.call.CallGroup;
import com.jaldelia.data.user.User;
import com.jaldelia.manager.CallManager;
import com.jaldelia.manager.FriendManager;
import com.jaldelia.manager.PermissionManager;

import java.util.List;

public class AllCallsAdapter extends ArrayAdapter {
    /**
     * Receives message-button clicks with the row position. It must be set before any message
     * button is tapped, since RecentCallMessageClickListener calls it without a null check.
     */
    ItemClickListener callButtonListener;
    private List<CallGroup> calls;
    private final LayoutInflater inflater;

    /**
     * Caches the row's child views in the row's tag, so findViewById runs only when a row is first
     * inflated.
     */
    private static class RecentCallViewHolder {
        ImageView avatar;
        TextView nameText;
        TextView timeText;
        View outgoingLayout;
        TextView outgoingText;
        View incomingLayout;
        TextView incomingText;
        View missedLayout;
        TextView missedText;
        ImageButton callButton;
        ImageButton messageButton;
        ImageView outgoingIcon;

        private RecentCallViewHolder() {
        }
    }

    public Object getItem(int i2) {
        return getCall(i2);
    }

    public void setCallButtonListener(ItemClickListener itemClickListener) {
        this.callButtonListener = itemClickListener;
    }

    public AllCallsAdapter(Context context, List<CallGroup> list) {
        super(context, R.layout.recent_call_row, list);
        this.calls = list;
        // The context must be an Activity, since it is cast to get the layout inflater.
        this.inflater = ((Activity) context).getLayoutInflater();
    }

    // newest entries are at the end of the list, so positions are reversed
    public CallGroup getCall(int i2) {
        // With five groups, position 0 reads index 4 and position 4 reads index 0; a position
        // outside that range throws.
        return this.calls.get((this.calls.size() - 1) - i2);
    }

    public View getView(int i2, View view, ViewGroup viewGroup) {
        RecentCallViewHolder viewHolder;
        if (view == null) {
            view = this.inflater.inflate(R.layout.recent_call_row, viewGroup, false);
            viewHolder = new RecentCallViewHolder();
            viewHolder.avatar = view.findViewById(R.id.avatarImageView);
            viewHolder.nameText = view.findViewById(R.id.nameTextView);
            viewHolder.timeText = view.findViewById(R.id.timeTextView);
            viewHolder.outgoingLayout = view.findViewById(R.id.outgoingLayout);
            viewHolder.outgoingText = view.findViewById(R.id.outgoingTextView);
            viewHolder.incomingLayout = view.findViewById(R.id.incomingLayout);
            viewHolder.incomingText = view.findViewById(R.id.incomingTextView);
            viewHolder.missedLayout = view.findViewById(R.id.missingLayout);
            viewHolder.missedText = view.findViewById(R.id.missingTextView);
            viewHolder.callButton = view.findViewById(R.id.recentCallsCall);
            viewHolder.messageButton = view.findViewById(R.id.recentCallsMessages);
            viewHolder.outgoingIcon = view.findViewById(R.id.imgOutGoing);
            view.setTag(viewHolder);
        } else {
            viewHolder = (RecentCallViewHolder) view.getTag();
        }
        // The call button is hidden on every row; a call starts from a tap on the row itself.
        viewHolder.callButton.setVisibility(View.GONE);
        // The friend is looked up by the group's user id, while the shown name comes from getUserName.
        User user = FriendManager.getInstance().getFriends().getOrCreate(getCall(i2).getUserId());
        CallGroup call = getCall(i2);
        // Listeners keep the position, not the CallGroup, so a later tap resolves through getCall
        // to whatever group sits at that position then.
        view.setOnClickListener(new RecentCallRowClickListener(this, i2));
        viewHolder.messageButton.setOnClickListener(new RecentCallMessageClickListener(this, i2));
        viewHolder.nameText.setText(call.getUserName());
        ImageLoader.load(getContext(), user.getProfile().getAvatar().getUrl(), R.drawable.circle_avatar, viewHolder.avatar);
        // Day resolution gives "Today" for a call on the current day; only that case is recomputed
        // at seconds resolution below.
        String str = "" + android.text.format.DateUtils.getRelativeTimeSpanString(call.getTimestamp(), System.currentTimeMillis(), DateUtils.DAY_IN_MILLIS);
        if (str.equals("Today")) {
            String str2 = "" + DateUtils.getRelativeTimeSpanString(call.getTimestamp(), System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS);
            // A call 30 seconds old gives text containing "seconds" and is replaced; a call 5
            // minutes old keeps its relative text.
            if (str2.contains("seconds")) {
                viewHolder.timeText.setText("Less than a minute ago");
            } else {
                viewHolder.timeText.setText(str2);
            }
        } else {
            viewHolder.timeText.setText(str);
        }
        // Hidden only when there are neither outgoing nor incoming entries; any entry also sets
        // the name to the dark color.
        if (call.getOutgoing().size() == 0 && call.getIncoming().size() == 0) {
            viewHolder.outgoingLayout.setVisibility(View.GONE);
        } else {
            viewHolder.outgoingLayout.setVisibility(View.VISIBLE);
            // The count adds outgoing and incoming entries. For example, 2 outgoing and 1 incoming
            // show "(3)".
            viewHolder.outgoingText.setText(String.format("(%d)", new Object[]{Integer.valueOf(call.getOutgoing().size() + call.getIncoming().size())}));
            viewHolder.nameText.setTextColor(Color.parseColor("#171616"));
        }
        // The incoming layout is hidden on every row; incoming entries appear only in the combined
        // count above.
        viewHolder.incomingLayout.setVisibility(View.GONE);
        // When one list is empty, the outgoing arrow shows only if outgoing entries exist.
        if (call.getOutgoing().size() == 0 || call.getIncoming().size() == 0) {
            if (call.getOutgoing().size() > 0) {
                viewHolder.outgoingIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.outgoingIcon.setVisibility(View.GONE);
            }
        } else if (call.getIncoming().get(call.getIncoming().size() - 1).getDate() < call.getOutgoing().get(call.getOutgoing().size() - 1).getDate()) {
            viewHolder.outgoingIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.outgoingIcon.setVisibility(View.GONE);
        }
        // A non-empty getMissed list turns the name red and shows its size.
        if (call.getMissed().size() == 0) {
            viewHolder.missedLayout.setVisibility(View.GONE);
        } else {
            viewHolder.nameText.setTextColor(Color.parseColor("#ff0000"));
            viewHolder.missedLayout.setVisibility(View.VISIBLE);
            viewHolder.missedText.setText(String.format("(%d)", new Object[]{Integer.valueOf(call.getMissed().size())}));
        }
        return view;
    }

    /**
     * Package-private so the row listener and the permission retry can call it. The context must
     * be a MainActivity because of the casts.
     */
    final void startCall(int i2) {
        if (PermissionManager.hasPermission((MainActivity) getContext(), "android.permission.CAMERA") && PermissionManager.hasPermission((MainActivity) getContext(), "android.permission.RECORD_AUDIO")) {
            User user = FriendManager.getInstance().getFriends().getOrCreate(getCall(i2).getUserId());
            // The friend is resolved by the group's user id, as in getView, before the outgoing
            // call is placed.
            CallManager.getInstance().placeOutgoingCall(user, true);
            return;
        }
        // ask for the permissions and retry the call once they are granted
        PermissionManager.getInstance().requestPermissions((MainActivity) getContext(), new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO"}, 6, false, null);
        PermissionManager.getInstance().addListener(new CallPermissionResultListener(this, i2));
    }
}
