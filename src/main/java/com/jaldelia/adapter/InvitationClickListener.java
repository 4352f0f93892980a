/*
 * Acts on a tapped invitation row by its position. A contact with no matched user is sent the
 * invitation message, while a matched one opens that user's profile. For the profile path, the
 * adapter's context must be a MainActivity.
 */
package com.jaldelia.adapter;

import android.view.View;

import com.jaldelia.R;
import com.jaldelia.activity.DialogUtils;
import com.jaldelia.activity.MainActivity;
import com.jaldelia.data.contact.ContactType;
import com.jaldelia.fragment.contacts.ProfileFragment;

class InvitationClickListener implements View.OnClickListener {
    final InvitationAdapter adapter;
    final int position;

    InvitationClickListener(InvitationAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        // A null match takes the invite path; any other value is the user whose profile opens
        // below.
        if (adapter.contacts.get(position).match == null) {
            String body = adapter.getContext().getResources().getString(R.string.invitation_message);


            // Phone entries get an SMS; every other type is sent an email with the subject string,
            // and in both cases the dialog is closed if one was given.
            if (adapter.contacts.get(position).type == ContactType.Phone) {
                DialogUtils.sendSms(adapter.getContext(),
                        adapter.contacts.get(position).value,
                        body);
                if (adapter.listener != null) {
                    adapter.listener.dismiss();
                }
            } else
            {
                DialogUtils.sendEmail(adapter.getContext(),
                        adapter.contacts.get(position).value
                        , adapter.getContext().getResources().getString(R.string.subject)
                        , body);
                if (adapter.listener != null) {
                    adapter.listener.dismiss();
                }
            }

        }
        else {
            // view profile
            ProfileFragment fragment = new ProfileFragment();
            fragment.setUser(adapter.contacts.get(position).match);
            ((MainActivity)adapter.getContext()).showFragment(fragment, true);

        }
    }
}
