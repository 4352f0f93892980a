/*
 * Binds a list of blocked users to rows that show an avatar, a name and a remove button, reusing
 * row views through a holder stored in the view tag. Each bind attaches a new
 * BlackListRemoveClickListener that carries this adapter, that row's holder and the user. The
 * click starts a request, and its callback later edits this adapter and calls the refresh
 * listener.
 */
package com.jaldelia.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaldelia.R;
import com.jaldelia.core.ImageLoader;
import com.jaldelia.data.user.User;
import com.jaldelia.callback.RefreshListener;

import java.util.List;

public class BlackListAdapter extends ArrayAdapter<User> {
    private LayoutInflater inflater;
    /**
     * Package-visible so that BlackListRemoveCallback can call refresh() once a user leaves the
     * list.
     */
    RefreshListener listener;

    public BlackListAdapter(Context context, List<User> users, RefreshListener listener) {
        super(context, R.layout.black_list_user_row, users);
        // The context must be an Activity; any other Context throws ClassCastException here.
        inflater = ((Activity) context).getLayoutInflater();
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        User item = getItem(position);

        ViewHolder holder;
        // A recycled row already carries its holder in its tag, so the view lookups run only once
        // for each inflated row.
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.black_list_user_row, parent, false);
            holder = new ViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.avatarImageView);
            holder.name = (TextView) convertView.findViewById(R.id.nameTextView);
            holder.removeButton = (TextView) convertView.findViewById(R.id.removeButton);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.blackListRowProgressBar);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The avatar is read from the profile's avatar URL, with circle_avatar passed as the
        // placeholder.
        ImageLoader.load(getContext(), item.getProfile().getAvatar().getUrl(), R.drawable.circle_avatar, holder.avatar);
        holder.name.setText(item.describe());
        // The listener is replaced on every bind, so a recycled row never acts on the user it
        // showed before.
        holder.removeButton.setOnClickListener(new BlackListRemoveClickListener(this, holder, item));
        return convertView;
    }

    /**
     * The fields stay package-visible because the click listener and its callback toggle
     * progressBar and removeButton directly.
     */
    class ViewHolder {
        ImageView avatar;
        TextView name;
        TextView removeButton;
        ProgressBar progressBar;
    }
}
