/*
 * Binds pairs of a user and a timestamp to rows that show an avatar, a name, a presence mark and
 * the formatted date. A user not yet synced shows a blank name and the placeholder avatar and
 * triggers a fetch from FriendManager, whose UserUpdateCallback redraws the whole list. The online
 * mark appears only for online users who are in the current session user's friends list.
 */
package com.jaldelia.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;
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
import com.jaldelia.manager.SessionManager;

import java.util.List;

public class UserDateAdapter extends ArrayAdapter<Pair<User, Long>> {
    private final LayoutInflater inflater;

    public UserDateAdapter(Context context, List<Pair<User, Long>> userDates) {
        super(context, R.layout.user_date_row, userDates);
        // The context must be an Activity; any other Context throws ClassCastException here.
        inflater = ((Activity) context).getLayoutInflater();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.user_date_row, parent, false);
            holder = new ViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.avatarImageView);
            holder.presence = (ImageView) convertView.findViewById(R.id.presenceImageView);
            holder.name = (TextView) convertView.findViewById(R.id.nameTextView);
            holder.date = (TextView) convertView.findViewById(R.id.dateTextView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // item.first is the user; item.second is the timestamp passed to
        // CommonUtils.formatDateTime.
        Pair<User, Long> item = getItem(position);
        User user = item.first;
        // An unsynced user triggers a fetch, and the callback redraws the list. Name and avatar
        // are blank until the user is synced. Each bind while unsynced starts another fetch.
        if(!user.isSynced()) {
            holder.name.setText("");
            ImageLoader.load(getContext(), null, R.drawable.circle_avatar, holder.avatar);
            FriendManager.getInstance().fetchUser(user.getId(), new UserUpdateCallback(this));
        } else {
            holder.name.setText(user.describe());
            ImageLoader.load(getContext(), user.getProfile().getAvatar().getUrl(), R.drawable.circle_avatar, holder.avatar);
        }

        // A current user must be set in the session, because getFriends() is called on it with no
        // check.
        User currentUser = SessionManager.getInstance().getCurrentUser();
        if(currentUser.getFriends().contains(user)) {
            // Hidden first so that a recycled row which showed the mark starts clear; it is shown
            // again only for an online friend.
            holder.presence.setVisibility(View.INVISIBLE);
            if(user.isOnline()) {
                holder.presence.setImageResource(R.drawable.online_background);
                holder.presence.setVisibility(View.VISIBLE);
            } else {
                holder.presence.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.presence.setVisibility(View.INVISIBLE);
        }

        holder.date.setText(CommonUtils.formatDateTime(item.second));
        return convertView;
    }

    private static class ViewHolder {
        ImageView avatar;
        ImageView presence;
        TextView name;
        TextView date;
    }
}
