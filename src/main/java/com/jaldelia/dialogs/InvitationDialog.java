package com.jaldelia.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.jaldelia.R;
import com.jaldelia.adapter.InvitationAdapter;
import com.jaldelia.data.contact.ContactEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists phones followed by emails. Both lists must be set before onCreateDialog runs.
 */
public class InvitationDialog extends DialogFragment {

    private List<ContactEntry> emails;

    /**
     * The list is held by reference. Its elements are copied into a new list only when the dialog
     * is built.
     */
    public void setEmails(List<ContactEntry> emails){this.emails = emails;}

    private List<ContactEntry> phones;

    public void setPhones(List<ContactEntry> phones){
        this.phones = phones;
    }

    public InvitationDialog() {
        // Setting the style in the constructor means it applies before the dialog is built.
        this.setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Dialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        View view = inflater.inflate(R.layout.invitation_dialog, null);

        builder.setView(view);
        builder.setCancelable(true);


        view.setOnClickListener(new InvitationClickListener(this));
        Button cancelButton = (Button)view.findViewById(R.id.cancelBtn);
        // The cancel button has its own listener. Taps elsewhere on the layout go to
        // InvitationClickListener.
        cancelButton.setOnClickListener(new CancelClickListener(this));

        ListView notificationList = (ListView)view.findViewById(R.id.inivitationList);
        ArrayList<ContactEntry> items = new ArrayList();
        // A list that was never set, as when the dialog is recreated, is skipped.
        // Phones come first, so positions below phones.size() are phones.
        if (phones != null) items.addAll(phones);
        if (emails != null) items.addAll(emails);
        // The adapter receives this fragment as well as the merged list.
        InvitationAdapter adapter = new InvitationAdapter(getActivity(), items, this);

        notificationList.setAdapter(adapter);

        // Create the AlertDialog object and return it
        return builder.create();
    }



}
