/*
 * Shows the video files of one album as thumbnails; a tap posts the chosen path on the EventBus
 * and closes the gallery activity. The activity is taken from the fragment's context when the
 * adapter is built, so the fragment must already be attached to a CustomGalleryActivity.
 */
package com.jaldelia.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jaldelia.R;
import com.jaldelia.activity.CustomGalleryActivity;
import com.jaldelia.fragment.gallery.AlbumVideosFragment;

import java.util.ArrayList;

public class VideoPickAdapter extends RecyclerView.Adapter<VideoPickAdapter.ViewHolder> {

    private AlbumVideosFragment fragment;
    private ArrayList<String> videoPaths;

    /**
     * Package-visible so that VideoPickClickListener can finish the activity after posting.
     */
    CustomGalleryActivity activity;

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        public ImageView thumbnail,badge;

        public ViewHolder(View view)
        {
            super(view);
            thumbnail = view.findViewById(R.id.imageView1);
            badge = view.findViewById(R.id.imageView2);
        }
    }

    public VideoPickAdapter(AlbumVideosFragment fr, ArrayList<String> videoPaths)
    {
        fragment = fr;
        activity = (CustomGalleryActivity) fragment.getContext();
        this.videoPaths = new ArrayList<>();
        // The caller's list is kept by reference; later changes to it show only after a notify
        // call.
        this.videoPaths = videoPaths;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_multiphoto_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final String path = videoPaths.get(position);
        Glide.with(fragment).load("file://" + path).centerCrop().placeholder(R.drawable.video_thumbnail).error(R.drawable.video_thumbnail).into(holder.thumbnail);
        // The badge is hidden on every bind, so this grid never shows it.
        holder.badge.setVisibility(View.GONE);
        // The path is captured at bind time, so a recycled view picks the video it shows now.
        holder.thumbnail.setOnClickListener(new VideoPickClickListener(this, path));
    }

    @Override
    public int getItemCount() {
        return videoPaths.size();
    }
}
