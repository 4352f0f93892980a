/*
 * Shows participant avatars in a RecyclerView, one row per user but at most five rows. Each row
 * holds only an avatar image, loaded from the user's profile URL.
 */
package com.jaldelia.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jaldelia.R;
import com.jaldelia.core.ImageLoader;
import com.jaldelia.data.user.User;

import java.util.ArrayList;
import java.util.List;

public class ParticipantAdapter extends RecyclerView.Adapter {

    /**
     * This initial list is replaced in the constructor, so the adapter reads the caller's list
     * directly.
     */
    private List<User> contacts = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder v, int i) {
        // Every holder comes from onCreateViewHolder, so the cast to ParticipantViewHolder holds.
        bindParticipant((ParticipantViewHolder)v, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createParticipantViewHolder(viewGroup, i);
    }

    private LayoutInflater inflater;

    /**
     * The context must be an Activity for the inflater cast.
     */
    public ParticipantAdapter(Context context, List<User> contacts) {
        inflater = ((Activity) context).getLayoutInflater();
        this.contacts = contacts;
    }

    public ParticipantViewHolder createParticipantViewHolder(ViewGroup parent, int viewType) {

        // Inflating with a null parent means the row root's layout_* attributes are not applied.
        View v = inflater.inflate(R.layout.participant_row, null);

        return new ParticipantViewHolder(v);
    }

    public void bindParticipant(ParticipantViewHolder holder, int position) {

        User user = contacts.get(position);

        ImageLoader.load(holder.avatarImage.getContext(), user.getProfile().getAvatar().getUrl(), R.drawable.circle_avatar, holder.avatarImage);
    }

    public class ParticipantViewHolder extends RecyclerView.ViewHolder {

        ImageView avatarImage;

        public ParticipantViewHolder(View itemView) {
            super(itemView);

            avatarImage = (ImageView) itemView.findViewById(R.id.userAvatarImageView);
        }
    }


    @Override
    public int getItemCount() {
        // Caps the row count at five: 8 participants show 5 avatars, and 3 participants show 3.
        return contacts.size() <= 5 ? contacts.size() : 5;
    }
}
