package com.jaldelia.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldelia.R;
import com.jaldelia.core.CommonUtils;
import com.jaldelia.core.ImageLoader;
import com.jaldelia.data.user.User;
import com.jaldelia.manager.FriendManager;

import java.util.List;

/**
 * Lists online users with last-seen time, client info text and an optional location marker.
 */
public class OnlineUserAdapter extends ArrayAdapter<User> {
    private final LayoutInflater inflater;

    public OnlineUserAdapter(Context context, List<User> objects) {
        super(context, R.layout.last_online_user_row, objects);
        // The context must be an Activity, or the cast throws.
        inflater = ((Activity) context).getLayoutInflater();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        OnlineUserViewHolder holder;

        if (convertView == null) {
            view = inflater.inflate(R.layout.last_online_user_row, parent, false);
            holder = new OnlineUserViewHolder();

            holder.avatar = (ImageView) view.findViewById(R.id.avatarImageView);
            holder.nameLabel = (TextView)view.findViewById(R.id.nameTextView);
            holder.timeLabel = (TextView)view.findViewById(R.id.timeTextView);
            holder.marker = (ImageView)view.findViewById(R.id.markerImageView);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (OnlineUserViewHolder) view.getTag();
        }

        User u=getItem(position);
        // An unloaded user triggers a fetch whose callback redraws the list. The avatar is set on
        // that later pass, and the avatar view shows the placeholder until then.
        if (!u.isSynced()) {
            ImageLoader.load(getContext(), null, R.drawable.circle_avatar, holder.avatar);
            FriendManager.getInstance().fetchUser(u.getId(), new OnlineUserRefreshListener(this));
        }
        else {
            ImageLoader.load(getContext(), u.getProfile().getAvatar().getUrl(), R.drawable.circle_avatar, holder.avatar);
        }

        holder.nameLabel.setText(u.describe());
        // Renders as "time (client info)", joining the formatted last-seen value with the client
        // info text.
        holder.timeLabel.setText(String.format("%s (%s)", CommonUtils.formatDateTime(u.getLastSeen()), u.getClientInfo().toString()));

        // INVISIBLE keeps the marker's space, so rows stay aligned whether or not a location
        // exists.
        if (u.getLocation() == null) {
            holder.marker.setVisibility(View.INVISIBLE);
        }
        else {
            holder.marker.setVisibility(View.VISIBLE);
            // The listener is replaced on each visible bind, so a recycled row opens the current
            // user.
            holder.marker.setOnClickListener(new MarkerClickListener(this, u));
        }

        return view;
    }


    /**
     * Cached view lookups, stored as the row's tag.
     */
    private static class OnlineUserViewHolder {
        ImageView avatar;
        TextView nameLabel;
        TextView timeLabel;
        ImageView marker;
    }

}
