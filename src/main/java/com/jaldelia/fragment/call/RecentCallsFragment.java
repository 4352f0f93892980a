/*
 * Lists the missed-call groups from CallLogManager, and shows "No missed calls" when there are
 * none. Tapping a row clears that group's outgoing and incoming lists, selects it and opens
 * CallDetailFragment in history mode. The invite button acts according to its current text: it
 * either opens contacts or queues an invitation SMS whose success also opens contacts. The
 * button's click listener is attached in onResume and removed in onPause, so clicks are handled
 * only while the fragment is resumed.
 */
package com.jaldelia.fragment.call;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldelia.R;
import com.jaldelia.activity.MainActivity;
import com.jaldelia.adapter.RecentCallsAdapter;
import com.jaldelia.callback.ItemClickListener;
import com.jaldelia.data.call.CallGroup;
import com.jaldelia.fragment.BaseFragment;
import com.jaldelia.fragment.contacts.ContactsFragment;
import com.jaldelia.manager.CallLogManager;
import com.jaldelia.network.InvitationSmsRequest;
import com.jaldelia.network.RequestQueue;

import java.util.List;

public class RecentCallsFragment extends BaseFragment implements View.OnClickListener,ItemClickListener {

    public static String RECENT_CALLS_TAG = "recent_calls";
    private ListView recentCallsListView;
    private RecentCallsAdapter adapter;
    private Button inviteButton;
    private RelativeLayout inviteLayout;
    private TextView inviteMessageView;
    private TextView inviteFriendView;
    private TextView sayHelloView;
    private TextView emptyView;

    @Override
    protected View createContentView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        View _VIEW = paramLayoutInflater.inflate(R.layout.recent_calls_fragment, paramViewGroup, false);
        setTitle2("Recent Calls");
        inviteButton = _VIEW.findViewById(R.id.btn_Invite);
        inviteLayout = _VIEW.findViewById(R.id.rel_Invite);
        inviteMessageView = _VIEW.findViewById(R.id.txt_inviteMsg);
        inviteFriendView = _VIEW.findViewById(R.id.txt_inviteFriend);
        sayHelloView = _VIEW.findViewById(R.id.txt_sayHello);
        recentCallsListView = _VIEW.findViewById(R.id.recentCallsListView);
        emptyView = _VIEW.findViewById(R.id.emptyTextView);

        // Called only after the list and empty views are found, because onViewReady writes to both
        // of them.
        onViewReady();
        return _VIEW;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        inviteButton.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        inviteButton.setOnClickListener(null);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        // The missed groups are fetched twice, once here for the adapter and again for the size
        // check below.
        adapter = new RecentCallsAdapter(getActivity(), CallLogManager.getInstance().getMissedCallGroups());
        adapter.setListener(this);
        recentCallsListView.setAdapter(adapter);
        // A size of 0 shows the empty text. Any other size hides it with GONE.
        if (CallLogManager.getInstance().getMissedCallGroups().size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText("No missed calls");
        } else {
            emptyView.setVisibility(View.GONE);
        }

    }


    @Override
    public List<Integer> getTransitionAnimations() {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean showTopBar() {
        return false;
    }

    @Override
    public boolean showBottomBar() {
        return false;
    }

    @Override
    public void onItemClick(View childView, int position) {
        CallGroup call = adapter.getCall(position);
        // These lists are cleared on the group object itself, so anything else holding this group
        // sees them empty. The detail screen, in history mode, lists only getMissed().
        call.getOutgoing().clear();
        call.getIncoming().clear();
        CallLogManager.getInstance().setSelectedGroup(call);
        CallDetailFragment fragment = new CallDetailFragment();
        // This must be set before showFragment, because CallDetailFragment reads it while building
        // its view.
        fragment.setFromHistory(true);
        getMainActivity().showFragment(fragment, true);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_Invite:
                // The two checks are independent comparisons of the button's text with string
                // resources. If the text is startCalling, the contacts screen opens. If it is
                // invite_contacts, the SMS is sent. Any other text does nothing.
                if (inviteButton.getText().equals(getResources().getString(R.string.startCalling))) {
                    startCalling();

                }
                if (inviteButton.getText().equals(getResources().getString(R.string.invite_contacts))) {

                    sendInvitationSms();
                }
                break;

        }


    }

    private void sendInvitationSms() {
        InvitationSmsRequest request = new InvitationSmsRequest();
        request.callback = new InviteResponseListener(this);
        // Queued on the RequestQueue singleton. The response goes to InviteResponseListener.
        RequestQueue.getInstance().addSerial(request);
    }

    final void startCalling() {
        // The static MainActivity.currentFragment is set before the same instance is shown.
        MainActivity.currentFragment = new ContactsFragment();
        getMainActivity().showFragment((ContactsFragment) MainActivity.currentFragment, false);

    }
}
