/*
 * Shows Facebook contacts, each with an avatar, a full name and a marker for contacts whose entry
 * matches an app user. A word-prefix filter searches the list given to the constructor. Every
 * published result is re-sorted by the session's contact comparator before the list refreshes.
 */
package com.jaldelia.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldelia.R;
import com.jaldelia.core.ImageLoader;
import com.jaldelia.core.UniqueList;
import com.jaldelia.data.contact.FacebookContact;
import com.jaldelia.manager.SessionManager;

import java.util.ArrayList;
import java.util.List;

public class FbContactAdapter extends ArrayAdapter<FacebookContact> implements Filterable {

    private LayoutInflater inflater;

    /**
     * The source list for filtering; the displayed rows are held in the UniqueList passed to the
     * superclass.
     */
    private List<FacebookContact> contacts;

    private Filter filter;

    public FbContactAdapter(Context context, List<FacebookContact> contacts) {
        super(context, R.layout.fb_contact_row, new UniqueList(contacts));
        // The context must be an Activity for this cast.
        inflater = ((Activity) context).getLayoutInflater();
        this.contacts = contacts;
        filter = new FbContactFilter();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FbContactViewHolder holder;
        if (convertView == null) {
            holder = new FbContactViewHolder();
            convertView = inflater.inflate(R.layout.fb_contact_row, parent, false);
            holder.avatarImage = (ImageView) convertView.findViewById(R.id.avatarImageView);
            holder.nameText = (TextView) convertView.findViewById(R.id.nameTextView);
            holder.yapUserText = (TextView) convertView.findViewById(R.id.isJaldeLiaUserTextView);
            convertView.setTag(holder);
        }
        else { holder = (FbContactViewHolder)convertView.getTag(); }

        // The avatar URI is parsed from the contact's getEmail() value.
        ImageLoader.load(getContext(), Uri.parse(getItem(position).getEmail()), R.drawable.circle_avatar, holder.avatarImage);
        holder.nameText.setText(getItem(position).getFullName());

        // GONE removes the marker's space for contacts that have no match.
        if (getItem(position).getEntry().match != null) {
            holder.yapUserText.setVisibility(View.VISIBLE);
        } else {
            holder.yapUserText.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    private static class FbContactViewHolder {
        private ImageView avatarImage;
        private TextView nameText;
        private TextView yapUserText;
    }

    private class FbContactFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults filterResults = new FilterResults();
            String textToSearch = charSequence.toString().toLowerCase();
            // Splits the lowercased query on single spaces. A leading or doubled space yields an
            // empty word, and because startsWith("") is true, that empty word matches every
            // contact.
            String[] words = textToSearch.split(" ");
            if (charSequence.toString().length() > 0) {
                ArrayList<FacebookContact> filtered = new ArrayList<>();
                for (FacebookContact post : contacts) {

                    // A contact matches when any part of its full name starts with any query word,
                    // so "jo sm" matches "John Smith" and also "Mary Smithers".
                    for (String contactName : post.getFullName().split(" ")) {
                        for (String word : words) {
                            if (contactName.toLowerCase().startsWith(word)) {
                                // Several name parts can match, so the contains check keeps each
                                // contact in the result only once.
                                if (!filtered.contains(post)) {
                                    filtered.add(post);
                                }
                                // Leaves only the word loop; the remaining name parts are still
                                // checked, and the contains check skips re-adding the contact.
                                break;
                            }
                        }
                    }
                }
                filterResults.count = filtered.size();
                filterResults.values = filtered;
            } else {
                // An empty query returns a copy of the whole source list.
                synchronized (this) {
                    filterResults.values = new ArrayList<>(contacts);
                    filterResults.count = contacts.size();
                }
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            clear();
            List<FacebookContact> filtered = (List<FacebookContact>)filterResults.values;
            addAll(filtered);
            // Sorting after addAll gives the same order no matter what order the filter produced.
            sort(SessionManager.getInstance().getContactComparator());
            notifyDataSetChanged();
        }
    }
}
