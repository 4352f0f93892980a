/*
 * Lists grouped call history, newest first: getCall reads the backing list in reverse, and getItem
 * routes through it. getView binds the group's user name, an avatar from the friend record found
 * by user id, a relative time, and a "(count)" for outgoing, incoming and missed calls, hiding
 * each section that is empty. A row tap goes to placeCall through CallRowClickListener, and the
 * messages button goes to listener through MessagesClickListener. placeCall needs camera and audio
 * permissions. Without them it requests both under code 6 and registers a
 * PlaceCallPermissionListener, which reruns placeCall for the same position after a grant.
 */
package com.jaldelia.adapter;

import android.Manifest;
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

public class RecentCallsAdapter extends ArrayAdapter
{
    private final LayoutInflater inflater;

    /**
     * Refers to the same list given to the ArrayAdapter constructor. getCall indexes it directly.
     */
    private List<CallGroup> calls;

    @Override
    public Object getItem(int position)
    {
        return getCall(position);
    }

    /**
     * Package-private so MessagesClickListener can call it. It must be set before a messages
     * button is tapped.
     */
    ItemClickListener listener;

    public void setListener(ItemClickListener listener)
    {
        this.listener = listener;
    }

    public RecentCallsAdapter(Context context, List<CallGroup> users)
    {
        super(context, R.layout.recent_call_row, users);

        calls = users;
        inflater = ((Activity) context).getLayoutInflater();
    }

    /** Newest calls come first. **/
    public CallGroup getCall(int position)
    {
        // Example: with 3 groups, position 0 reads index 2 and position 2 reads index 0.
        return calls.get(calls.size() - 1 - position);
    }

    @Override
    public View getView(final int position, View v, final ViewGroup parent)
    {
        final CallRowHolder holder;

        if (v == null)
        {
            v = inflater.inflate(R.layout.recent_call_row, parent, false);
            holder = new CallRowHolder();

            holder.avatar = v.findViewById(R.id.avatarImageView);
            holder.name = v.findViewById(R.id.nameTextView);
            holder.time = v.findViewById(R.id.timeTextView);

            holder.outgoingLayout = v.findViewById(R.id.outgoingLayout);
            holder.outgoingText = v.findViewById(R.id.outgoingTextView);

            holder.incomingLayout = v.findViewById(R.id.incomingLayout);
            holder.incomingText = v.findViewById(R.id.incomingTextView);

            holder.missingLayout = v.findViewById(R.id.missingLayout);
            holder.missingText = v.findViewById(R.id.missingTextView);

            holder.callButton = v.findViewById(R.id.recentCallsCall);
            holder.messagesButton = v.findViewById(R.id.recentCallsMessages);

            v.setTag(holder);
        }
        else
        {
            holder = (CallRowHolder) v.getTag();
        }

        // The name color and the hidden call button are set on every bind, so recycled rows look
        // the same.
        holder.name.setTextColor(Color.parseColor("#FF0000"));
        holder.callButton.setVisibility(View.GONE);

        // The friend is looked up by the group's user id, while the row's name text comes from the
        // group's user name.
        User user = FriendManager.getInstance().getFriends().getOrCreate(getCall(position).getUserId());
        final CallGroup group = getCall(position);

        // The listeners are rebuilt each bind because a recycled row may now stand for a different
        // position.
        v.setOnClickListener(new CallRowClickListener(this, position));
        holder.messagesButton.setOnClickListener(new MessagesClickListener(this, position));

        holder.name.setText(group.getUserName());
        ImageLoader.load(getContext(), user.getProfile().getAvatar().getUrl(),
                R.drawable.circle_avatar, holder.avatar);

        // Example: for a group 30 seconds old, day resolution gives "Today". Second resolution
        // then contains "seconds", so the row reads "Less than a minute ago". Older days keep the
        // day-resolution text.
        String text = "" + DateUtils.getRelativeTimeSpanString(group.getTimestamp(),
                System.currentTimeMillis(), DateUtils.DAY_IN_MILLIS);

        if (text.equals("Today"))
        {
            text = "" + DateUtils.getRelativeTimeSpanString(group.getTimestamp(),
                    System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS);

            if (text.contains("seconds"))
            {
                holder.time.setText("Less than a minute ago");
            }
            else
            {
                holder.time.setText(text);
            }
        }
        else
        {
            holder.time.setText(text);
        }

        // Each call type is handled the same way. A count of 0 hides its section, and a count of 2
        // shows "(2)".
        if (group.getOutgoing().size() == 0)
        {
            holder.outgoingLayout.setVisibility(View.GONE);
        }
        else
        {
            holder.outgoingLayout.setVisibility(View.VISIBLE);
            holder.outgoingText.setText(String.format("(%d)", group.getOutgoing().size()));
        }

        if (group.getIncoming().size() == 0)
        {
            holder.incomingLayout.setVisibility(View.GONE);
        }
        else
        {
            holder.incomingLayout.setVisibility(View.VISIBLE);
            holder.incomingText.setText(String.format("(%d)", group.getIncoming().size()));
        }

        if (group.getMissed().size() == 0)
        {
            holder.missingLayout.setVisibility(View.GONE);
        }
        else
        {
            holder.missingLayout.setVisibility(View.VISIBLE);
            holder.missingText.setText(String.format("(%d)", group.getMissed().size()));
        }

        return v;
    }

    /**
     * Takes a displayed position and resolves the user through getCall and the friends store's
     * getOrCreate. The adapter's context must be a MainActivity, since it is cast for the
     * permission calls.
     */
    final void placeCall(int position)
    {
        if (PermissionManager.hasPermission((MainActivity) getContext(), Manifest.permission.CAMERA) &&
                PermissionManager.hasPermission((MainActivity) getContext(), Manifest.permission.RECORD_AUDIO))
        {
            User user = FriendManager.getInstance().getFriends().getOrCreate(getCall(position).getUserId());
            CallManager.getInstance().placeOutgoingCall(user, true);
        }
        else
        {
            PermissionManager.getInstance().requestPermissions((MainActivity) getContext(),
                    new String[]{ Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO },
                    6, false, null);
            // The registered listener carries this position and reruns placeCall after a grant for
            // code 6.
            PermissionManager.getInstance().addListener(new PlaceCallPermissionListener(this, position));
        }
    }

    /**
     * Caches one recent-call row's views. It is stored as the row's tag so getView skips
     * findViewById on reuse.
     */
    private static class CallRowHolder
    {
        ImageView avatar;

        TextView name;
        TextView time;

        View outgoingLayout;
        TextView outgoingText;

        View incomingLayout;
        TextView incomingText;

        View missingLayout;
        TextView missingText;

        ImageButton callButton;
        ImageButton messagesButton;
    }
}
