/*
 * Binds each Album to a row_album_item card in a RecyclerView, showing a centre-cropped cover
 * image loaded by Glide, the album name and its count in parentheses. The host MediaFolderFragment
 * provides the Glide lifecycle. Through AlbumClickListener it also provides the fragment manager
 * that opens the tapped album's images.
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
import com.jaldelia.fragment.gallery.MediaFolderFragment;
import com.jaldelia.model.Album;

import java.util.ArrayList;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder> {

    /**
     * The constructor overwrites this field with the caller's list itself, not a copy, so later
     * changes to that list need a notify call before the view reflects them.
     */
    private ArrayList<Album> albums = new ArrayList<>();
    MediaFolderFragment fragment;


    public AlbumAdapter(MediaFolderFragment fragment, ArrayList<Album> albums) {
        this.fragment = fragment;
        this.albums = albums;
    }

    @Override
    public long getItemId(int position) {
        // The id is only the index, so ids follow positions and are not tied to a particular
        // album.
        return position;
    }


    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_album_item, viewGroup, false);
        return new AlbumViewHolder(v);
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder holder, int position) {

        String thumnail = albums.get(position).getCoverPath();
        String albumName = albums.get(position).getName();
        String photoCount = albums.get(position).getCount();


        Glide.with(fragment)
                .load("file://" + thumnail)
                .centerCrop()
                .placeholder(R.drawable.image_thumbnail)
                .error(R.drawable.image_thumbnail)
                .into(holder.thumbnail);


        holder.nameText.setText(albumName);
        holder.countText.setText("(" + photoCount + ")");

        holder.nameText.setTag(position);
        holder.countText.setTag(position);


        holder.thumbnail.setOnClickListener(new AlbumClickListener(this, albumName));

    }


    @Override
    public int getItemCount() {
        return albums.size();
    }

    public class AlbumViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView nameText;
        public TextView countText;


        public AlbumViewHolder(View view) {
            super(view);

            thumbnail = (ImageView) view.findViewById(R.id.imageView1);
            nameText = (TextView) view.findViewById(R.id.txt_albumName);
            countText = (TextView) view.findViewById(R.id.txt_albumCount);
        }

    }

}
