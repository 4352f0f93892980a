/*
 * Shows media albums in a RecyclerView as a cover thumbnail, a name and a count in brackets.
 * Tapping a thumbnail opens AlbumVideosFragment for that album name on top of the fragment passed
 * in. Glide is bound to that fragment, and the click listener reads the fragment field to reach
 * its FragmentManager.
 */
package com.jaldelia.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jaldelia.R;
import com.jaldelia.model.Album;

import java.util.ArrayList;

public class VideoAlbumAdapter extends RecyclerView.Adapter<VideoAlbumAdapter.ViewHolder> {

    /**
     * Package-visible so that VideoAlbumClickListener can reach this fragment's FragmentManager.
     */
    com.jaldelia.fragment.gallery.MediaFolderSelectionFragment fragment;

    private ArrayList<Album> albums;

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        public ImageView thumbnail;
        public TextView albumName;
        public TextView albumCount;

        public ViewHolder(View view)
        {
            super(view);
            thumbnail = view.findViewById(R.id.imageView1);
            albumName = view.findViewById(R.id.txt_albumName);
            albumCount = view.findViewById(R.id.txt_albumCount);
        }
    }

    public VideoAlbumAdapter(com.jaldelia.fragment.gallery.MediaFolderSelectionFragment fr, ArrayList<Album> album)
    {
        albums = new ArrayList<>();
        fragment = fr;
        // The caller's list is kept by reference; later changes to it show only after a notify
        // call.
        albums = album;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_album_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String path = albums.get(position).getCoverPath();
        String albumName = albums.get(position).getName();
        String albumCount = albums.get(position).getCount();

        Glide.with(fragment).load("file://" + path).centerCrop().placeholder(R.drawable.video_thumbnail).error(R.drawable.video_thumbnail).into(holder.thumbnail);

        holder.albumName.setText(albumName);
        // A count of "12" shows as "(12)".
        holder.albumCount.setText("(" + albumCount + ")");
        holder.albumName.setTag(position);
        holder.albumCount.setTag(position);
        // The album name is captured at bind time, so the listener opens the album that the row
        // showed then.
        holder.thumbnail.setOnClickListener(new VideoAlbumClickListener(this, albumName));
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }
}
