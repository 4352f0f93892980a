/*
 * Lists a contact's entries, one row per phone, email or other value, each with a label, the value
 * and an action text. The action text shows the matched user's username when the entry has a
 * match, and "Invite" for unmatched phones and emails. Tapping it goes through
 * InviteOnClickListener. Rows read from the contacts field by position, not from the adapter's own
 * copy.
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
import com.jaldelia.data.contact.ContactType;

import java.util.ArrayList;
import java.util.List;

public class ContactInfoAdapter extends ArrayAdapter<ContactEntry> {

    private LayoutInflater inflater;

    /**
     * Package-visible so InviteOnClickListener and InviteDialogClickListener can look up the
     * tapped entry by position.
     */
    List<ContactEntry> contacts;

    public ContactInfoAdapter(Context context, List<ContactEntry> contacts) {
        // The superclass gets its own ArrayList copy, which sets the row count; the content of
        // each row comes from the contacts field.
        super(context, R.layout.address_book_row, new ArrayList<>(contacts));
        this.contacts = contacts;
        // getContext must return an Activity for this cast.
        inflater = ((Activity) getContext()).getLayoutInflater();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactInfoViewHolder holder;
        if (convertView == null) {
            holder = new ContactInfoViewHolder();
            convertView = inflater.inflate(R.layout.contact_info_row, parent, false);
            holder.titleText = (TextView) convertView.findViewById(R.id.infoTitleTextView);
            holder.infoText = (TextView) convertView.findViewById(R.id.infoTextView);
            holder.inviteText = (TextView) convertView.findViewById(R.id.inviteTextView);
            convertView.setTag(holder);
        }
        else { holder = (ContactInfoViewHolder)convertView.getTag(); }

        holder.titleText.setText(contacts.get(position).label);
        holder.infoText.setText(contacts.get(position).value);
        // A match takes priority over the entry's type, so a phone number that belongs to a user
        // shows the username instead of "Invite".
        if (contacts.get(position).match != null) {
            holder.inviteText.setText(contacts.get(position).match.getUsername());
            holder.inviteText.setVisibility(View.VISIBLE);
        }
        else if (contacts.get(position).type == ContactType.Phone) {
            holder.inviteText.setVisibility(View.VISIBLE);
            holder.inviteText.setText("Invite");
        }
        else if (contacts.get(position).type == ContactType.Email) {
            holder.inviteText.setVisibility(View.VISIBLE);
            holder.inviteText.setText("Invite");
        }

        // A fresh listener on each bind carries the current position, so a recycled row does not
        // keep the old one.
        holder.inviteText.setOnClickListener(new InviteOnClickListener(this, position));

        return convertView;
    }

    private static class ContactInfoViewHolder {
        private TextView titleText;
        private TextView infoText;
        private TextView inviteText;
    }
}
