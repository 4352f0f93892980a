/*
 * Displays one contact's initials, name and detail entries. Callers set the name through
 * onStringChanged and both detail lists through their setters before the view is built, and
 * createContentView reads all three. With a null name only the title and the inflated layout
 * appear. The details show in one ContactInfoAdapter, secondary entries before primary ones.
 */
package com.jaldelia.fragment.contacts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldelia.R;
import com.jaldelia.adapter.ContactInfoAdapter;
import com.jaldelia.core.CommonUtils;
import com.jaldelia.data.contact.ContactEntry;
import com.jaldelia.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class ContactInfoFragment extends BaseFragment {

    private ListView infoListView;

    private List<ContactEntry> primaryDetails;

    private List<ContactEntry> secondaryDetails;

    private String contactName;


    @Override
    public boolean showBottomBar() {
        // Keeps the bottom bar hidden while this screen shows.
        return false;
    }




    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitle2(contactName);
        View root = inflater.inflate(R.layout.contact_info_fragment, container, false);

        // When a name is set, both detail lists must be non-null, because ArrayList.addAll throws
        // NullPointerException on a null collection.
        if (contactName != null) {
            ((TextView)root.findViewById(R.id.contactImage)).setText(CommonUtils.getInitials(contactName));

            TextView name = (TextView) root.findViewById(R.id.nameTextView);
            name.setText(contactName);
            root.findViewById(R.id.nameTextView).setVisibility(View.VISIBLE);
            infoListView = (ListView) root.findViewById(R.id.infoListView);

            // Merged into a new list, so the caller's lists stay unchanged; for example secondary
            // [a] and primary [b, c] display as a, b, c.
            List<ContactEntry> details = new ArrayList<>();
            details.addAll(secondaryDetails);
            details.addAll(primaryDetails);

            ContactInfoAdapter adapter = new ContactInfoAdapter(getContext(), details);
            infoListView.setAdapter(adapter);
        }

        return  root;
    }


    public void onStringChanged(String name) {
        contactName = name;
    }


    public void setPrimaryDetails(List<ContactEntry> primaryDetails) {
        this.primaryDetails = primaryDetails;
    }

    public void setSecondaryDetails(List<ContactEntry> secondaryDetails) {
        this.secondaryDetails = secondaryDetails;
    }
}
