package com.jaldelia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jaldelia.R;
import com.jaldelia.data.group.Group;
import com.jaldelia.view.GroupButtonView;

import java.util.List;

/**
 * Group list with one trailing button row. With 3 groups, getCount is 4 and position 3 is the
 * button.
 */
public class AddButtonListAdapter extends GroupAdapter {
    private String buttonText;
    private View.OnClickListener clickListener;
    private Group footerData;

    public Object getItem(int i2) {
        return getGroup(i2);
    }

    public AddButtonListAdapter(Context context, List<Group> list) {
        super(context, list);
    }

    // one extra row for the footer button
    public int getCount() {
        return super.getCount() + 1;
    }

    public int getViewTypeCount() {
        return 2;
    }

    public int getItemViewType(int i2) {
        // Type 0 is a group row and type 1 is the button. This must stay within getViewTypeCount.
        return i2 < getCount() - 1 ? 0 : 1;
    }

    public Group getGroup(int i2) {
        if (i2 < getCount() - 1) {
            return super.getGroup(i2);
        }
        // The button row has no group, so this returns null for the last position.
        return null;
    }

    public boolean isSelectable() {
        return false;
    }

    public View getView(int i2, View view, ViewGroup viewGroup) {
        if (getItemViewType(i2) == 0) {
            return super.getView(i2, view, viewGroup);
        }
        // The button view is built fresh on every call and never reuses the convertView.
        View groupButtonView = new GroupButtonView(getContext());
        ((GroupButtonView) groupButtonView).setButtonText(this.buttonText);
        ((GroupButtonView) groupButtonView).setDrawableResource(R.drawable.add_button);
        if (this.clickListener != null) {
            ((GroupButtonView) groupButtonView).setOnClickListener(this.clickListener);
        }
        // setFooterData must be called before the button row is drawn.
        if (this.footerData.isJoined()) {
            ((GroupButtonView) groupButtonView).setVisibility(View.VISIBLE);
        } else {
            ((GroupButtonView) groupButtonView).setVisibility(View.GONE);
        }
        return groupButtonView;
    }

    public void setFooterData(Group group) {
        this.footerData = group;
    }

    public void setButtonText(String str) {
        this.buttonText = str;
    }

    public void setClickListener(View.OnClickListener onClickListener) {
        this.clickListener = onClickListener;
    }
}
