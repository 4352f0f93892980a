/*
 * Shows a grid of local photo paths, marking selected ones with a badge. Selection lives in
 * selectedPaths, seeded at construction from the gallery activity's list for paths present here,
 * and each photo's clicks go to a SelectionClickListener. updateTitle writes the selection count
 * into the fragment's label.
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
import com.jaldelia.fragment.gallery.AlbumImagesFragment;

import java.util.ArrayList;

public class MultiPhotoAdapter extends RecyclerView.Adapter {
AlbumImagesFragment fragment;
    CustomGalleryActivity activity;
    public ArrayList<String> resultPaths;
    private ArrayList<String> photoPaths;
    /**
     * Paths currently marked; bindPhoto checks each row's path against it, so a badge reflects
     * this list at bind time.
     */
    ArrayList<String> selectedPaths;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            bindPhoto((PhotoHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return createHolder(parent, i);
    }

    public class PhotoHolder extends RecyclerView.ViewHolder {
        public ImageView photoView;
        public ImageView selectedBadge;

        PhotoHolder(View view) {
            super(view);
            photoView = (ImageView) view.findViewById(R.id.imageView1);
            selectedBadge = (ImageView) view.findViewById(R.id.imageView2);
        }
    }

    public MultiPhotoAdapter(AlbumImagesFragment fragment, ArrayList<String> data) {
        this.fragment = fragment;
        // The fragment's context must be a CustomGalleryActivity; its selectedList supplies the
        // starting selection.
        activity = (CustomGalleryActivity) this.fragment.getContext();

        photoPaths = new ArrayList<>();
        resultPaths = new ArrayList<String>();
        selectedPaths = new ArrayList<String>();
        photoPaths = data;

        restoreSelection();
    }

    // marks the paths the activity already holds as selected
    private void restoreSelection() {
        // Only paths also in this adapter's list are copied, e.g. 5 selected paths with 2 present
        // here yield 2; the title is updated only when the activity's list is non-empty.
        if (activity.selectedList != null && activity.selectedList.size() > 0) {
            for (int index = 0; index < activity.selectedList.size(); index++) {
                if (photoPaths.contains(activity.selectedList.get(index))) {
                    selectedPaths.add(activity.selectedList.get(index));
                }
            }

            updateTitle();
        }
    }

    public PhotoHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_multiphoto_item, parent, false);
        return new PhotoHolder(view);
    }

    public void bindPhoto(PhotoHolder holder, int position) {
        final String path = photoPaths.get(position);
        Glide.with(fragment).load("file://" + path).centerCrop()
                .placeholder(R.drawable.image_thumbnail).error(R.drawable.image_thumbnail)
                .into(holder.photoView);

        // Both badge states are set because rows are reused; INVISIBLE keeps the badge's space in
        // the layout.
        if (selectedPaths.contains(path)) {
            holder.selectedBadge.setVisibility(View.VISIBLE);
        } else {
            holder.selectedBadge.setVisibility(View.INVISIBLE);
        }

        // A new listener per bind ties the click to this row's current path and holder.
        holder.photoView.setOnClickListener(new SelectionClickListener(this, path, holder));
    }

    final void updateTitle() {
        // Example: 3 selected gives '3 items selected', 1 gives '1 item selected', 0 gives 'Select
        // Items'.
        if (selectedPaths.size() > 0) {
            if (selectedPaths.size() > 1) {
                fragment.itemSizeText.setText(selectedPaths.size() + " items selected");
            } else {
                fragment.itemSizeText.setText("1 item selected");
            }

        } else {
            fragment.itemSizeText.setText("Select Items");
        }
    }

    public ArrayList<String> getSelectedPaths() {
        // Returns the live list, not a copy, so callers see later changes.
        return selectedPaths;
    }

    public ArrayList<String> getResultPaths() {
        return resultPaths;
    }

    @Override
    public int getItemCount() {
        return photoPaths.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView view) {
        super.onAttachedToRecyclerView(view);
    }
}
