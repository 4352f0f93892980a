/*
 * Shows notifications newest first by reading the backing list in reverse order. Each row gets the
 * sender's avatar, a name line filled in later by NotificationTextCallback, a formatted time, an
 * optional thumbnail from the notification's detail, and a background that marks unread items.
 * Some data arrives after binding. An unsynced sender is fetched with a
 * NotificationUpdateListener, and a notification that is not actionable is given a
 * NotifyDataRunnable. Both end in notifyDataSetChanged, which rebinds every row.
 */
package com.jaldelia.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.jaldelia.R;
import com.jaldelia.core.CommonUtils;
import com.jaldelia.core.ImageLoader;
import com.jaldelia.data.notification.Notification;
import com.jaldelia.data.user.User;
import com.jaldelia.manager.FriendManager;

import java.util.List;

public class NotificationAdapter extends ArrayAdapter
{
    private final LayoutInflater inflater;

    @Override
    public Object getItem(int position)
    {
        // Routes through the reversed index so getItem(position) returns the same notification
        // that row position shows.
        return getNotification(position);
    }

    public NotificationAdapter(Context context, List<Notification> chats)
    {
        super(context, R.layout.notification_row, chats);

        // The context must be an Activity, since the inflater is taken from it by a cast.
        inflater = ((Activity) context).getLayoutInflater();
    }

    /** Newest notifications come first. **/
    public Notification getNotification(int position)
    {
        // Example: with 5 items, position 0 reads index 4 and position 4 reads index 0.
        return (Notification) super.getItem(getCount() - position - 1);
    }

    @Override
    public View getView(int position, View v, final ViewGroup parent)
    {
        NotificationRowHolder holder;

        // A new row inflates the layout and caches its views in a tagged holder. A recycled row
        // reuses the holder from its tag.
        if (v == null)
        {
            v = inflater.inflate(R.layout.notification_row, parent, false);
            holder = new NotificationRowHolder();

            holder.avatar = (ImageView) v.findViewById(R.id.avatarImageView);
            holder.name = (TextView) v.findViewById(R.id.nameTextView);
            holder.time = (TextView) v.findViewById(R.id.timeTextView);
            holder.thumbnail = (ImageView) v.findViewById(R.id.thumbnailImageView);

            v.setTag(holder);
        }
        else
        {
            holder = (NotificationRowHolder) v.getTag();
        }

        Notification not = getNotification(position);

        // The avatar URL goes through sender, profile and avatar, and circle_avatar is passed
        // along with it.
        ImageLoader.load(getContext(), not.getSender().getProfile().getAvatar().getUrl(),
                R.drawable.circle_avatar, holder.avatar);

        User user = not.getSender();
        // Fetches senders that are not yet synced. The listener refreshes the whole list so this
        // row rebinds with the fetched data.
        if (!user.isSynced())
        {
            FriendManager.getInstance()
                    .fetchUser(user.getId(), new NotificationUpdateListener(this));
        }

        // The name text is not set here. The callback writes it into this holder whenever describe
        // delivers a result.
        not.describe(new NotificationTextCallback(this, holder, not));

        holder.time.setText(CommonUtils.formatDateTime(not.getTimestamp()));

        if (not.getDetail() == null)
        {
            // INVISIBLE keeps the thumbnail's space in the row, so rows with and without detail
            // line up.
            holder.thumbnail.setVisibility(View.INVISIBLE);
        }
        else
        {
            holder.thumbnail.setVisibility(View.VISIBLE);
            Picasso.with(getContext())
                    .load(not.getDetail()).into(holder.thumbnail);
        }

        if (!not.isActionable())
        {
            // Gives the notification a runnable that refreshes this adapter when it is run.
            not.setAction(new NotifyDataRunnable(this));
        }

        if (!not.isRead())
        {
            // Unread rows get a fixed background color.
            v.setBackgroundColor(Color.parseColor("#e6e6e6"));
        }
        else
        {
            // Read rows get color 0, which is fully transparent. This clears any unread color left
            // on a recycled view.
            v.setBackgroundColor(0);
        }

        return v;
    }

    /**
     * Caches one notification row's views. It is stored as the row's tag so getView skips
     * findViewById on reuse.
     */
    static class NotificationRowHolder
    {
        ImageView avatar;

        TextView name;
        TextView time;

        ImageView thumbnail;

        private NotificationRowHolder()
        {
        }
    }
}
