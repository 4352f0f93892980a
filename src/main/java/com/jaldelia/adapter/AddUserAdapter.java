/*
 * Shows users in a selectable list. Each row has an avatar, a name, an online or last-seen status,
 * and a check mark for selected users. A text filter searches the list given to the constructor,
 * never the rows currently shown, so clearing the query brings every user back. The filter's
 * results replace the adapter's items and refresh the list.
 */
package com.jaldelia.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldelia.R;
import com.jaldelia.core.CommonUtils;
import com.jaldelia.core.ImageLoader;
import com.jaldelia.data.EntityList;
import com.jaldelia.data.user.User;

import java.util.ArrayList;
import java.util.List;

public class AddUserAdapter extends SelectableArrayAdapter<User> {

    /**
     * Created once in the constructor and returned by getFilter, so every search reuses the same
     * UserFilter.
     */
    private Filter filter;

    /**
     * The source list that every filter pass searches; the rows currently displayed live in the
     * superclass's EntityList instead.
     */
    private List<User> contacts;

    private final LayoutInflater inflater;

    public AddUserAdapter(Context context, List<User> contacts) {
        super(context, R.layout.add_user_row, new EntityList<>(contacts));
        this.contacts = contacts;
        // The context must be an Activity; any other Context fails this cast with a
        // ClassCastException.
        inflater = ((Activity) context).getLayoutInflater();
        filter = new UserFilter();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already carries its holder in its tag, so findViewById runs only when a
        // new row is inflated.
        AddUserViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.add_user_row, parent, false);
            holder = new AddUserViewHolder();
            holder.avatarImage = (ImageView) convertView.findViewById(R.id.avatarImageView);
            holder.nameText = (TextView) convertView.findViewById(R.id.nameTextView);
            holder.checkImage = (ImageView) convertView.findViewById(R.id.checkImageView);
            holder.statusText = (TextView) convertView.findViewById(R.id.statusTextView);
            convertView.setTag(holder);
        }
        else { holder  = (AddUserViewHolder)convertView.getTag(); }

        User user = getItem(position);
        // circle_avatar is shown as the placeholder while the URL loads.
        ImageLoader.load(getContext(), user.getProfile().getAvatar().getUrl(), R.drawable.circle_avatar, holder.avatarImage);
        holder.nameText.setText(user.describe());
        // Shows "Online", or else "Last seen ..." only when the formatted last-seen date is not
        // empty. When neither applies, statusText is cleared.
        if (user.isOnline()) {
            holder.statusText.setText("Online");
        }
        else if (!CommonUtils.formatDateTime(user.getLastSeen()).equals("")) {
            holder.statusText.setText("Last seen " + CommonUtils.formatDateTime(user.getLastSeen()));
        }
        else {
            holder.statusText.setText("");
        }

        // INVISIBLE rather than GONE keeps the check mark's space, so names line up whether or not
        // a row is selected.
        if (isSelected(user)) {
            holder.checkImage.setVisibility(View.VISIBLE);
        }
        else {
            holder.checkImage.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    private static class AddUserViewHolder {
        ImageView avatarImage;
        TextView nameText;
        TextView statusText;
        ImageView checkImage;
    }

    /**
     * performFiltering runs on the Filter's worker thread, and publishResults runs on the UI
     * thread, where the adapter may be changed.
     */
    private class UserFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults filterResults = new FilterResults();
            // Matching is case-insensitive because both the query and each user's describe() text
            // are lowercased.
            String textToSearch = charSequence.toString().toLowerCase();
            if (charSequence.toString().length() > 0) {
                ArrayList<User> filtered = new ArrayList<>();
                for (User post : contacts) {

                    // This is a plain substring test, so "ann" matches "Joanne" as well as "Anna".
                    if (post.describe().toLowerCase().contains(textToSearch)) {
                        filtered.add(post);
                    }
                }
                filterResults.count = filtered.size();
                filterResults.values = filtered;
            } else {
                // An empty query yields a new copy of the whole source list, so every user is
                // shown again.
                synchronized (this) {
                    filterResults.values = new ArrayList<>(contacts);
                    filterResults.count = contacts.size();
                }
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Replaces all displayed items with the filtered list and leaves the source list
            // untouched.
            clear();
            List<User> filtered = (List<User>)filterResults.values;
            addAll(filtered);
            notifyDataSetChanged();
        }
    }
}
