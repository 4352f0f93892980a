/*
 * Lists contact entries as tappable invitation rows, each showing the entry's value. A tap is
 * handled by InvitationClickListener, which reads the same contacts list and may dismiss the
 * dialog fragment passed in as listener.
 */
package com.jaldelia.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jaldelia.R;
import com.jaldelia.data.contact.ContactEntry;

import java.util.ArrayList;
import java.util.List;

public class InvitationAdapter extends ArrayAdapter<ContactEntry> {
    private LayoutInflater inflater;
    List<ContactEntry> contacts;
    android.support.v4.app.DialogFragment listener;

    private static class InvitationViewHolder {
        private TextView label;
    }

    public InvitationAdapter(Context context, List<ContactEntry> contacts, android.support.v4.app.DialogFragment listener) {
        // The base class gets a copy, so its row count is fixed at construction while the row text
        // comes from the contacts field; the two lists must keep the same length.
        super(context, R.layout.address_book_row, new ArrayList<ContactEntry>(contacts));
        this.contacts = contacts;
        this.listener = listener;
        inflater = ((Activity) getContext()).getLayoutInflater();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        InvitationViewHolder holder;

        if (convertView == null) {
            holder = new InvitationViewHolder();

            view = inflater.inflate(R.layout.invitation_row, parent, false);

            holder.label = (TextView) view.findViewById(R.id.infoTextView);

            // Storing the holder as the tag lets a recycled row skip the findViewById lookup.
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (InvitationViewHolder) view.getTag();
        }



        holder.label.setText(contacts.get(position).value);
        holder.label.setOnClickListener(new InvitationClickListener(this, position));

        return view;
    }

}
