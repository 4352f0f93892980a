/*
 * Binds chat media messages to grid cells, showing a thumbnail chosen by message type, a mark for
 * selected messages, a progress overlay and a play icon. setRowHeight rebuilds the cell and image
 * layout params with the new height and redraws, and getView applies those params to every view it
 * binds. The selected set is shared by reference through its getter and setter, so callers change
 * the selection by editing that set and then refreshing the adapter.
 */
package com.jaldelia.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.jaldelia.R;
import com.jaldelia.data.SyncState;
import com.jaldelia.data.chat.ChatMessage;
import com.jaldelia.data.chat.ChatMessage.MessageType;
import com.jaldelia.manager.DownloadController;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ChatMediaAdapter extends ArrayAdapter<ChatMessage> {

    private final int rowLayoutId;
    private final LayoutInflater inflater;
    /**
     * This is the same list handed to the ArrayAdapter superclass, so adds or removes made through
     * either one are seen by both.
     */
    private List<ChatMessage> items;
    /**
     * Zero until setRowHeight is called; until then both params objects use MATCH_PARENT for width
     * and height.
     */
    private int rowHeight = 0;

    private RelativeLayout.LayoutParams rowLayoutParams;
    private AbsListView.LayoutParams gridLayoutParams;

    /**
     * Replaced whole by setSelectedItems; getView only reads it, so a change in selection shows
     * only after the caller calls notifyDataSetChanged.
     */
    private Set<ChatMessage> selectedItems = new HashSet<>();

    public ChatMediaAdapter(Context context, List<ChatMessage> items) {
        super(context, R.layout.all_media_row, items);
        this.inflater = ((Activity) context).getLayoutInflater();
        this.rowLayoutId = R.layout.all_media_row;
        this.items = items;
        this.gridLayoutParams = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.rowLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        final TypedValue tv = new TypedValue();
        int actionBarHeight = 0;
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatMessage item = items.get(position);
        ViewHolder holder;
        if(convertView == null) {
            // Inflated with a null parent, so the root layout params from the XML are not kept;
            // the grid params are set at the end of getView instead.
            convertView = inflater.inflate(rowLayoutId, null,false);
            holder = new ViewHolder();
            holder.image = convertView.findViewById(R.id.gallery_image);
            holder.selectedIcon = convertView.findViewById(R.id.item_selected);
            holder.playIcon = convertView.findViewById(R.id.playImageView);

            holder.progressLayout = convertView.findViewById(R.id.progressLayout);
            holder.progressText = convertView.findViewById(R.id.progressTextView);
            holder.downloadButton = convertView.findViewById(R.id.downloadButton);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if(holder.image != null) {
            // The params are swapped only when the image height differs from rowHeight. For
            // example, after setRowHeight(200) a recycled image already 200 high keeps its params,
            // and one of any other height gets rowLayoutParams.
            if (holder.image.getLayoutParams().height != rowHeight) {
                holder.image.setLayoutParams(rowLayoutParams);
            }
        }

        // Set membership uses ChatMessage equals and hashCode.
        if(selectedItems.contains(item)) {
            holder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectedIcon.setVisibility(View.INVISIBLE);
        }

        // For an unsent message the overlay shows getAttempts() with a percent sign; "%d %%" turns
        // 3 into "3 %".
        if(item.getSyncState() == SyncState.NotSent) {
            holder.progressLayout.setVisibility(View.VISIBLE);
            holder.progressText.setText(String.format("%d %%", item.getAttempts()));
        } else {
            holder.progressLayout.setVisibility(View.INVISIBLE);
        }

        // The Image branch may change the overlay set just above, so this block must run after the
        // sync-state check.
        if(item.getType() == MessageType.Image) {
            Uri fileUri = DownloadController.getInstance().getFileUri(item.getMediaUrls());
            // A null uri means DownloadController has no local file; the thumbnail is shown with
            // either the download button or the progress overlay.
            if(fileUri == null) {
                Picasso.with(getContext())
                        .load(item.getThumbUrls().getUrl())
                        .resize(80, 80)
                        .centerCrop()
                        .into(holder.image);

                // -1: no download running, so offer the download button
                if(item.getLocalId() == -1) {
                    holder.downloadButton.setVisibility(View.VISIBLE);
                    holder.progressLayout.setVisibility(View.INVISIBLE);
                } else {
                    holder.downloadButton.setVisibility(View.INVISIBLE);
                    holder.progressLayout.setVisibility(View.VISIBLE);
                    // Any local id other than -1 is shown as the percent text, so 40 gives "40 %".
                    holder.progressText.setText(String.format("%d %%", item.getLocalId()));
                }
            } else {
                // With a local file present, the remote thumbnail is still loaded and only the
                // download button is hidden; the overlay keeps the state that the sync check set.
                Picasso.with(getContext())
                        .load(item.getThumbUrls().getUrl())
                        .resize(80, 80)
                        .centerCrop()
                        .into(holder.image);
                holder.downloadButton.setVisibility(View.INVISIBLE);
            }
        } else if(item.getType() == MessageType.Video) {
            // Video and audio cells never offer the download button.
            holder.downloadButton.setVisibility(View.INVISIBLE);
            Picasso.with(getContext())
                    .load(item.getThumbUrls().getUrl())
                    .resize(80, 80)
                    .centerCrop()
                    .into(holder.image);

        } else if(item.getType() == MessageType.Audio) {
            holder.downloadButton.setVisibility(View.INVISIBLE);
            Picasso.with(getContext())
                    .load(R.drawable.musical_notes_large)
                    .resize(80, 80)
                    .centerCrop()
                    .into(holder.image);
            holder.image.setImageResource(R.drawable.musical_notes_large);
        }

        // The play icon needs both a sent state and a playable type, so an unsent video shows no
        // icon and neither does a sent image.
        if(item.getSyncState() != SyncState.NotSent
                && (item.getType() == MessageType.Video || item.getType() == MessageType.Audio)) {
            holder.playIcon.setVisibility(View.VISIBLE);
        } else {
            holder.playIcon.setVisibility(View.INVISIBLE);
        }

        // Every returned cell gets the current grid params, so a height set with setRowHeight also
        // reaches rows inflated before it.
        convertView.setLayoutParams(gridLayoutParams);
        return convertView;
    }

    /**
     * Returns the live set, not a copy, so callers edit the selection through it.
     */
    public Set<ChatMessage> getSelectedItems() {
        return selectedItems;
    }

    public void setSelectedItems(Set<ChatMessage> items) {
        this.selectedItems = items;
    }

    /**
     * Only a changed height rebuilds both params objects and redraws, so repeated calls with the
     * same value cost nothing. For example, setRowHeight(240) from 0 makes cells and images 240 px
     * high on the next bind.
     */
    public void setRowHeight(int height) {
        if(height != rowHeight) {
            this.rowHeight = height;
            gridLayoutParams = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, rowHeight);
            rowLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, rowHeight);
            notifyDataSetChanged();
        }
    }

    private static class ViewHolder {
        ImageView image;
        ImageView selectedIcon;
        ImageView playIcon;

        View progressLayout;
        TextView progressText;
        ImageView downloadButton;
    }
}
