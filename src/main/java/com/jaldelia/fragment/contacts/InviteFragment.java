/*
 * Invite screen with two tabs. Address book contacts from ContactsManager and Facebook friends
 * from SessionManager each get their own list and adapter, while both tabs share one search box
 * and one empty text. selectTab switches which list and which invite row are visible and then runs
 * onStringChanged. That method either filters the shown tab's adapter or, for an empty query,
 * chooses that list's empty view. The selected state of tabTexts is the only record of the current
 * tab. While resumed, the fragment is a SessionManager listener, and refresh re-checks search box
 * visibility and reapplies the query.
 */
package com.jaldelia.fragment.contacts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.share.model.AppInviteContent;
import com.jaldelia.R;
import com.jaldelia.adapter.ContactAdapter;
import com.jaldelia.adapter.FbContactAdapter;
import com.jaldelia.activity.DialogUtils;
import com.jaldelia.data.contact.Contact;
import com.jaldelia.fragment.BaseFragment;
import com.jaldelia.manager.ContactsManager;
import com.jaldelia.manager.PermissionManager;
import com.jaldelia.manager.SessionManager;
import com.jaldelia.view.CustomSearchView;
import com.jaldelia.view.NotificationBadgeView;

import java.util.ArrayList;
import java.util.List;

public class InviteFragment extends BaseFragment implements SessionManager.SessionListener{

    private CustomSearchView searchView;
    private ListView facebookList;
    private ListView addressBookList;
    private ContactAdapter addressBookAdapter;
    private FbContactAdapter facebookAdapter;
    private TextView emptyText;
    private RelativeLayout facebookInviteLayout;
    private LinearLayout emptyLayout;
    private Button settingsButton;
    private TextView facebookInviteText;
    /**
     * tabTexts[0] is the address book tab and tabTexts[1] the Facebook tab. Their selected state
     * is what the rest of the class reads as the current tab.
     */
    private TextView[] tabTexts = new TextView[2];

    private AdapterView.OnItemClickListener addressBookClickListener = new AddressBookItemClickListener(this);

    private AdapterView.OnItemClickListener facebookClickListener = new FacebookItemClickListener(this);

    @Override
    public List<View> getTopBarViews() {
        List<View> views = new ArrayList<>();
        NotificationBadgeView view = new NotificationBadgeView(getActivity());
        view.setOnClickListener(new OpenSearchClickListener(this));
        views.add(view);
        return views;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        setTitle2("Invite");
        View rootView = inflater.inflate(R.layout.invite_pager_fragment, parent, false);
        // Contacts are read here once for the adapter. selectTab and refresh read them again to
        // decide the search box's visibility.
        List<Contact> contacts = ContactsManager.getInstance().getContacts();
        searchView = (CustomSearchView) rootView.findViewById(R.id.searchView);
        searchView.setHint("Search contacts");
        emptyText = (TextView) rootView.findViewById(R.id.empty);
        tabTexts[0] = (TextView) rootView.findViewById(R.id.addressBookTextView);
        tabTexts[1] = (TextView) rootView.findViewById(R.id.facebookTextView);
        facebookList = (ListView) rootView.findViewById(R.id.faceBookListView);
        addressBookList = (ListView) rootView.findViewById(R.id.addressBookListView);
        this.facebookAdapter = new FbContactAdapter(getContext(), SessionManager.getInstance().getFriends());
        this.addressBookAdapter = new ContactAdapter(getContext(), contacts);
        facebookList.setAdapter(facebookAdapter);
        addressBookList.setAdapter(addressBookAdapter);
        addressBookList.setOnItemClickListener(addressBookClickListener);
        facebookList.setOnItemClickListener(facebookClickListener);
        facebookInviteLayout = (RelativeLayout) rootView.findViewById(R.id.inviteFromFbLayout);
        // settingsClick and inviteFacebookClick are field initializers, so they already exist when
        // this method runs even though they are declared further down.
        facebookInviteLayout.setOnClickListener(inviteFacebookClick);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.emptyLayout);
        settingsButton = (Button) rootView.findViewById(R.id.settingsButton);
        settingsButton.setOnClickListener(settingsClick);
        // The permission layout starts hidden; onStringChanged may later make it the address book
        // list's empty view.
        emptyLayout.setVisibility(View.GONE);
        facebookInviteText = (TextView) rootView.findViewById(R.id.inviteFBTextView);
        // selectTab must come after every view it touches has been found, since it sets
        // visibilities and reads the search text.
        selectTab(0);
        tabTexts[0].setOnClickListener(new InviteAddressBookTabClickListener(this));
        tabTexts[1].setOnClickListener(new InviteFacebookTabClickListener(this));
        searchView.setOnTextChangedListener(new InviteSearchTextListener(this));
        return rootView;
    }

    View.OnClickListener settingsClick = new SettingsClickListener(this);

    View.OnClickListener inviteFacebookClick = new InviteFromFacebookClickListener(this);


    @Override
    public void onResume() {
        super.onResume();
        // Paired with the removal in onPause, so session updates reach this fragment only between
        // onResume and onPause.
        SessionManager.getInstance().addSessionListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        SessionManager.getInstance().removeSessionListener(this);
    }

    /**
     * Index 0 shows the address book and 1 the Facebook list. Any other value changes no views but
     * still reapplies the query. The search box is hidden when the chosen tab's source is empty.
     */
    void selectTab(int index) {
        List<Contact> contacts = ContactsManager.getInstance().getContacts();
        DialogUtils.hideKeyboard(this.getContext());
        switch (index) {
            case 0:
                tabTexts[0].setSelected(true);
                tabTexts[1].setSelected(false);
                facebookList.setVisibility(View.GONE);
                addressBookList.setVisibility(View.VISIBLE);
                facebookInviteLayout.setVisibility(View.GONE);
                emptyText.setText("You don't have any address book contacts.");
                if (contacts.size() == 0){
                    searchView.setVisibility(View.GONE);
                }
                else{
                    searchView.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                DialogUtils.hideKeyboard(getMainActivity());
                tabTexts[0].setSelected(false);
                tabTexts[1].setSelected(true);
                // emptyLayout serves only the address book tab, so it is hidden here explicitly.
                emptyLayout.setVisibility(View.GONE);
                addressBookList.setVisibility(View.GONE);
                facebookList.setVisibility(View.VISIBLE);
                facebookInviteLayout.setVisibility(View.VISIBLE);
                emptyText.setText("You don't have any facebook contacts.");
                if (SessionManager.getInstance().getFriends().size() == 0) {
                    searchView.setVisibility(View.GONE);
                } else {
                    searchView.setVisibility(View.VISIBLE);
                }
                break;
        }
        // Reapplies the box's text to the newly shown tab, so both the filter and the empty view
        // match it.
        onStringChanged(searchView.getText());
    }

    /**
     * With text, the current tab's empty view is hidden and detached before filtering, so a search
     * with no hits shows a blank list rather than the empty message. With empty text, an empty
     * view is attached only when its condition holds: emptyLayout without READ_CONTACTS, emptyText
     * once the session is initialized, or emptyText on the Facebook tab once contacts are loaded.
     * Otherwise the previous empty view stays.
     */
    void onStringChanged(String text) {
        if (text.length() > 0) {
            if (tabTexts[1].isSelected()) {
                if (facebookList.getEmptyView() != null) {
                    facebookList.getEmptyView().setVisibility(View.GONE);
                }
                facebookList.setEmptyView(null);
                facebookAdapter.getFilter().filter(text);
            } else {
                if (addressBookList.getEmptyView() != null) {
                    addressBookList.getEmptyView().setVisibility(View.GONE);
                }
                addressBookList.setEmptyView(null);
                addressBookAdapter.getFilter().filter(text);
            }
        } else {
            if (tabTexts[0].isSelected()) {
                SessionManager sessionManager = SessionManager.getInstance();
                // Without the contacts permission the empty view offers the settings button
                if (!PermissionManager.hasPermission(getMainActivity(), "android.permission.READ_CONTACTS"))
                    addressBookList.setEmptyView(emptyLayout);
                else if (sessionManager.initialized)
                    addressBookList.setEmptyView(emptyText);
                // Filtering with empty text brings back the full list after a search.
                addressBookAdapter.getFilter().filter(text);
            } else {
                if (SessionManager.getInstance().contactsLoaded) {
                    facebookList.setEmptyView(emptyText);
                }
                facebookAdapter.getFilter().filter(text);
            }
        }
    }

    @Override
    public boolean showBottomBar() {
        return false;
    }

    @Override
    public boolean showTopBar() {
        return false;
    }

   /**
    * Called by InviteFromFacebookClickListener when the Facebook invite row is tapped.
    */
   final void inviteOnFacebook() {
        if (com.facebook.share.a.a_2.d()) {
            com.facebook.share.a.a_2.a(this, new AppInviteContent.a_2().a("https://fb.me/APP_LINK_ID").b("http://messenger.example/images/logo.png").a());
        }
    }

    @Override
    public void refresh() {
        List<Contact> contacts = ContactsManager.getInstance().getContacts();
        if (tabTexts[1].isSelected()) {
            if (SessionManager.getInstance().getFriends().size() == 0) {
                searchView.setVisibility(View.GONE);
            } else {
                searchView.setVisibility(View.VISIBLE);
            }
        } else {
            if (contacts.size() == 0) {
                searchView.setVisibility(View.GONE);
            } else {
                searchView.setVisibility(View.VISIBLE);
            }
        }
        onStringChanged(searchView.getText());
    }
}
