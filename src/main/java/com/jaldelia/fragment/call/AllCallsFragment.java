/*
 * Shows the grouped call log as a list, or an invitation panel when groupEntriesWithMissed is
 * empty. The panel's text and button depend on whether the current user has friends.
 * createContentView finds the views and calls onViewReady, which rebuilds the adapter and calls
 * refresh; CallsFragment calls onViewReady again to reload. Tapping a row, or a row's call button,
 * stores that CallGroup in CallLogManager and pushes CallDetailFragment. The invite button either
 * opens ContactsFragment at once or first sends an invitation SMS request and opens it on success.
 */
package com.jaldelia.fragment.call;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldelia.R;
import com.jaldelia.activity.MainActivity;
import com.jaldelia.adapter.AllCallsAdapter;
import com.jaldelia.callback.ItemClickListener;
import com.jaldelia.data.user.User;
import com.jaldelia.fragment.BaseFragment;
import com.jaldelia.fragment.contacts.ContactsFragment;
import com.jaldelia.manager.CallLogManager;
import com.jaldelia.manager.SessionManager;
import com.jaldelia.network.InvitationSmsRequest;
import com.jaldelia.network.RequestQueue;

import java.util.List;

/**
 * This fragment shows the list of recent calls, or an invitation prompt when
 * there are none.
 */
public class AllCallsFragment extends BaseFragment implements OnClickListener,ItemClickListener {

    /**
     * CallsFragment.onEvent compares a BusEvent name to this tag, and on a match reloads both
     * call pages.
     */
    public static String RECENT_CALLS_TAG = "recent_calls";
    private Button inviteButton;
    private RelativeLayout inviteLayout;
    private TextView inviteMessageView;
    private TextView inviteFriendView;
    private TextView sayHelloView;
    private TextView emptyView;
    /**
     * Package-private so RecentCallItemClickListener can map a tapped position to its CallGroup;
     * onViewReady replaces it on each reload.
     */
    AllCallsAdapter adapter;
    private ListView callList;


    public AllCallsFragment() {
        super();

    }

    @Override
    protected View createContentView(LayoutInflater inflater,
                                     ViewGroup container, Bundle savedInstanceState) {

        View baseView = inflater.inflate(R.layout.recent_calls_fragment, container, false);

        inviteButton = baseView
                .findViewById(R.id.btn_Invite);

        inviteLayout = baseView.findViewById(R.id.rel_Invite);

        inviteMessageView = baseView
                .findViewById(R.id.txt_inviteMsg);
        inviteFriendView = baseView
                .findViewById(R.id.txt_inviteFriend);
        sayHelloView = baseView.findViewById(R.id.txt_sayHello);

        emptyView = baseView.findViewById(R.id.emptyTextView);
        callList = baseView.findViewById(R.id.recentCallsListView);


        // This adapter is shown only until the onViewReady call below swaps in one built from
        // groupEntriesWithMissed.
        adapter = new AllCallsAdapter(getActivity(),
                com.jaldelia.manager.CallLogManager.getInstance().groupEntries());
        callList.setAdapter(adapter);
        callList.setOnItemClickListener(new RecentCallItemClickListener(this));

        // Must follow the findViewById calls, because onViewReady and refresh use callList and the
        // invite views.
        onViewReady();

        return baseView;
    }
    @Override
    public void onViewReady()
    {
        super.onViewReady();
        // A fresh adapter on each call picks up the current log; callList must already be set, so
        // createContentView has to have run first.
        adapter = new AllCallsAdapter(getActivity(),
                            CallLogManager.getInstance().groupEntriesWithMissed());
        adapter.setCallButtonListener(this);
        callList.setAdapter(adapter);
        refresh();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Set only while the fragment is resumed and cleared in onPause, so taps are ignored while
        // it is paused.
        inviteButton.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        inviteButton.setOnClickListener(null);

    }
    /**
     * Shows the panel when the log has 0 groups and the list otherwise. In the panel, one or more
     * friends gives the start-calling texts and the hello line, and zero friends gives the invite
     * texts without it. onClick later compares against the button text set here.
     */
    private void refresh() {
        // Must be non-null whenever the log is empty, because getFriends is called on it there.
        User currentUser = SessionManager.getInstance().getCurrentUser();
        if(com.jaldelia.manager.CallLogManager.getInstance().groupEntriesWithMissed().size() == 0) {
            inviteLayout.setVisibility(View.VISIBLE);
            callList.setVisibility(View.GONE);
            if (currentUser.getFriends().size() > 0) {
                inviteMessageView.setText(R.string.hasFriendInviteMessage);
                inviteButton.setText(R.string.startCalling);
                inviteFriendView.setText(R.string.tapMakeNewCall);
                sayHelloView.setVisibility(View.VISIBLE);
            } else {
                inviteMessageView.setText(R.string.hasNoFriendInviteMessage);
                inviteButton.setText(R.string.invite_contacts);
                inviteFriendView.setText(R.string.inviteFriends);
                sayHelloView.setVisibility(View.GONE);
            }
        }
        else {
            callList.setVisibility(View.VISIBLE);
            inviteLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public List<Integer> getTransitionAnimations() { return null; }

    @Override
    public boolean showTopBar() {
        return false;
    }

    @Override
    public boolean showBottomBar() {
        return false;
    }

    /**
     * Reached through the adapter's call-button listener; makes the same selection and navigation
     * as RecentCallItemClickListener.
     */
    @Override
    public void onItemClick(View view, int position) {
        com.jaldelia.manager.CallLogManager.getInstance().setSelectedGroup(adapter.getCall(position));
        getMainActivity().showFragment(new CallDetailFragment(), true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_Invite:
                // The button text set by refresh picks the action. The button holds only one text
                // at a time, so at most one branch runs per tap.
                if (inviteButton.getText().equals(getResources().getString(R.string.startCalling))) {
                    startCall();
                }
                if (inviteButton.getText().equals(getResources().getString(R.string.invite_contacts))) {
                    startInviteFlow();
                }
                break;

            default:
                break;
        }
    }

    private void startInviteFlow()
    {
        // CallStartListener calls startCall only if the response succeeds, so a failed request
        // leaves this screen as it is.
        InvitationSmsRequest request = new InvitationSmsRequest();
        request.callback = new CallStartListener(this);
        RequestQueue.getInstance().addRegular(request);
    }

    /**
     * Package-visible for CallStartListener. Records the new ContactsFragment in
     * MainActivity.currentFragment before showing it.
     */
    final void startCall()
    {
        ContactsFragment fragment = (ContactsFragment) (MainActivity.currentFragment = new ContactsFragment());
        getMainActivity().showFragment(fragment, false);
    }
}
