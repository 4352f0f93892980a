/*
 * Adds one button row after GroupAdapter's group rows. Positions before the last are type 0 and go
 * to the parent adapter. The last is type 1 and is built here as a GroupButtonView with fixed
 * search text, a grey search icon and the setAddClickListener listener, if one is set. The button
 * row is always visible, and getGroup returns null for it.
 */
package com.jaldelia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jaldelia.R;
import com.jaldelia.data.group.Group;
import com.jaldelia.view.GroupButtonView;

import java.util.List;

public class SearchGroupsListAdapter extends GroupAdapter {
    private String title;
    private View.OnClickListener addClickListener;
    private View.OnClickListener searchClickListener;

    public Object getItem(int i2) {
        return getGroup(i2);
    }

    public SearchGroupsListAdapter(Context context, List<Group> list) {
        super(context, list);
    }

    // one extra row for the search button
    public int getCount() {
        return super.getCount() + 1;
    }

    public int getViewTypeCount() {
        return 2;
    }

    public int getItemViewType(int i2) {
        // With two groups getCount is 3, so positions 0 and 1 are groups and position 2 is the
        // button; with no groups the button is the only row.
        return i2 < getCount() - 1 ? 0 : 1;
    }

    public Group getGroup(int i2) {
        if (i2 < getCount() - 1) {
            return super.getGroup(i2);
        }
        return null;
    }

    public boolean isSelectable() {
        return false;
    }

    public View getView(int i2, View view, ViewGroup viewGroup) {
        if (getItemViewType(i2) == 0) {
            return super.getView(i2, view, viewGroup);
        }
        // A new button view is built on every call instead of reusing the recycled view passed in.
        View groupButtonView = new GroupButtonView(getContext());
        ((GroupButtonView) groupButtonView).setButtonText("Search more public groups");
        ((GroupButtonView) groupButtonView).setDrawableResource(R.drawable.search_grey);
        if (this.addClickListener != null) {
            ((GroupButtonView) groupButtonView).setOnClickListener(this.addClickListener);
        }
        return groupButtonView;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    public void setAddClickListener(View.OnClickListener onClickListener) {
        this.addClickListener = onClickListener;
    }

    public void setSearchClickListener(View.OnClickListener onClickListener) {
        this.searchClickListener = onClickListener;
    }
}
