/*
 * Shows a list of GroupPost items, each drawn by a GroupPostRowView that is created once per row
 * and rebound when reused. getCount, getItem and getView all read the posts list passed in, so
 * that list decides both how many rows appear and what each one shows.
 */
package com.jaldelia.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.jaldelia.R;
import com.jaldelia.data.group.GroupPost;
import com.jaldelia.view.GroupPostRowView;

import java.util.List;

/**
 * GroupPost rows drawn by GroupPostRowView. The count and items come from posts.
 */
public class GroupPostRowAdapter extends ArrayAdapter {
    private LayoutInflater inflater;
    private List<GroupPost> posts;



    /**
     * Returns the same GroupPost as getPost, so callers of getItem get the typed post.
     */
    @Override
    public Object getItem(int position) {
        return getPost(position);
    }

    public GroupPostRowAdapter(Context context, List<GroupPost> posts){
        super(context, R.layout.group_post_row, posts);
        inflater=((Activity)context).getLayoutInflater();
        this.posts = posts;
    }

    @Override
    public int getCount() {
        return posts.size();
    }

    public GroupPost getPost(int position) {
        return posts.get(position);
    }



    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View rowView;

        if (convertView == null) {
            rowView = new GroupPostRowView(getContext());
        }
        else {
            // A recycled row is cast back to GroupPostRowView, which holds because this adapter
            // only ever creates that view type.
            rowView = convertView;
        }

        ((GroupPostRowView)rowView).bind(getPost(position));

        return rowView;
    }

}
