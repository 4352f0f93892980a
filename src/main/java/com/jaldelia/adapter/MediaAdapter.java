/*
 * Adapter that turns a list of file paths into image cells: an empty path shows a plus icon, and a
 * non-empty path loads that file's image into the cell. getView inflates a new row on every call
 * and never uses the recycled view. The cell at position 0 also gets a red, black-bordered
 * background while the static edited flag on CaptionFragment is false.
 */
package com.jaldelia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jaldelia.R;
import com.jaldelia.core.ImageLoader;
import com.jaldelia.fragment.CaptionFragment;

import java.io.File;
import java.util.ArrayList;

public class MediaAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> paths;
    private LayoutInflater inflater = null;

    public MediaAdapter(Context context, ArrayList<String> paths) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.paths = paths;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are the positions themselves, so an id changes whenever paths are inserted or
        // removed ahead of it.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MediaViewHolder holder;
        holder = new MediaViewHolder();
        View rowView = inflater.inflate(R.layout.media_layout, null);

        holder.image = (ImageView) rowView.findViewById(R.id.media_image);

        // Any exception while binding is printed and swallowed, so the inflated row is still
        // returned, just without an image.
        try {
            if (paths.get(position) != null && paths.size() != 0) {
                // An empty string acts as an add slot; for example, paths ["", "/a.jpg"] give a
                // plus icon at position 0, then the loaded image at position 1.
                if (TextUtils.isEmpty(paths.get(position))) {
                    holder.image.setImageResource(R.drawable.plus);
                } else {
                    // The red background is applied before the image load, so a load failure still
                    // leaves the first cell's background in place.
                    if (position == 0) {
                        if (!CaptionFragment.edited) {
                            GradientDrawable gd = new GradientDrawable();
                            gd.setColor(Color.RED); // Changes this drawbale to use a single color instead of a gradient
                            gd.setStroke(1, Color.BLACK);
                            rowView.setBackgroundDrawable(gd);
                        }
                    }
                    ImageLoader.load(context, new File(paths.get(position)), holder.image);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rowView;
    }

    private class MediaViewHolder {
        ImageView image;
    }
}
