/*
 * Shows the call group selected in CallLogManager: the caller's avatar and name, and a list of
 * that group's records, which is only the missed calls when fromHistory is set and all of them
 * otherwise. fromHistory has to be set before the view is created, because createContentView reads
 * it. The caller user arrives later through FriendManager.fetchUser and CallerLoadedListener,
 * which fills the caller field and the titles. The call, video and message listeners read that
 * field when they are clicked. refreshCallerInfo shows whatever user data is already cached and
 * fetches again until the user is synced.
 */
package com.jaldelia.fragment.call;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldelia.R;
import com.jaldelia.adapter.RecentCallDetailsAdapter;
import com.jaldelia.core.ImageLoader;
import com.jaldelia.data.call.CallGroup;
import com.jaldelia.data.user.User;
import com.jaldelia.fragment.BaseFragment;
import com.jaldelia.manager.CallLogManager;
import com.jaldelia.manager.CallManager;
import com.jaldelia.manager.FriendManager;
import com.jaldelia.manager.PermissionManager;

public class CallDetailFragment extends BaseFragment {
    private ImageView avatarView;
    private TextView nameView;
    TextView nickNameView;
    private ListView historyList;
    private RecentCallDetailsAdapter historyAdapter;
    private ImageView callButton;
    private ImageView videoButton;
    private ImageView messageButton;
    /**
     * Package-private so the listener classes in this package can read and write it. It is filled
     * by CallerLoadedListener.
     */
    User caller;
    CallGroup callGroup;
    /**
     * Written by the start-call listeners just before they call startCall.
     */
    boolean audioOnly;
    private boolean fromHistory;

    public CallDetailFragment() {
    }

    public boolean isFromHistory() {
        return this.fromHistory;
    }

    public void setFromHistory(boolean fromHistory) {
        this.fromHistory = fromHistory;
    }

    @Override
    protected View createContentView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {

        final View _VIEW = paramLayoutInflater.inflate(R.layout.recent_call_detail_fragment, paramViewGroup, false);
        messageButton = _VIEW.findViewById(R.id.messageButton);
        callButton = _VIEW.findViewById(R.id.callButton);
        videoButton = _VIEW.findViewById(R.id.img_video);
        nickNameView = _VIEW.findViewById(R.id.nickNameTextView);
        // The group must already be selected in CallLogManager. RecentCallsFragment does this
        // before it opens this screen.
        callGroup = CallLogManager.getInstance().getSelectedGroup();
        avatarView = _VIEW.findViewById(R.id.avatarImageView);
        nameView = _VIEW.findViewById(R.id.nameTextView);
        historyList = _VIEW.findViewById(R.id.listView);
        // Coming from history lists the missed entries; otherwise all of them.
        if (this.isFromHistory()) {
            historyAdapter = new RecentCallDetailsAdapter(getActivity(), CallLogManager.getInstance().getSelectedGroup().getMissed());

        } else {
            historyAdapter = new RecentCallDetailsAdapter(getActivity(), CallLogManager.getInstance().getSelectedGroup().getAllRecords());
        }
        historyList.setAdapter(historyAdapter);

        // Until this callback runs, the caller field stays unset, while the button listeners below
        // read it only when clicked.
        FriendManager.getInstance().fetchUser(callGroup.getUserId(), new CallerLoadedListener(this));
        callButton.setOnClickListener(new StartAudioCallClickListener(this));
        videoButton.setOnClickListener(new StartVideoCallClickListener(this));
        messageButton.setOnClickListener(new MessageClickListener(this));
        historyList.setOnItemClickListener(new HistoryItemClickListener(this));
        // This runs after avatarView and nameView are found, because it writes to both of them.
        refreshCallerInfo();
        return _VIEW;
    }

    /**
     * A user id not yet in the friends map gets a placeholder user there. If that user is not loaded
     * yet, a fetch starts and this method runs again on its result. The partial data is shown
     * meanwhile.
     */
    final void refreshCallerInfo() {
        CallLogManager manager = CallLogManager.getInstance();
        CallGroup group = manager.getSelectedGroup();
        FriendManager friendManager = FriendManager.getInstance();

        final User caller = friendManager.getFriends().getOrCreate(group.getUserId());
        if (!caller.isSynced()) {
            friendManager.fetchUser(group.getUserId(), new CallerRefreshListener(this));
        }
        ImageLoader.load(
                getActivity(),
                caller.getProfile().getAvatar().getUrl(),
                R.drawable.circle_avatar,
                avatarView
        );
        // Only the username is shown here. The nickname and the title are set by
        // CallerLoadedListener.
        nameView.setText(caller.getUsername());
    }

    /**
     * The outgoing call is placed first, and then CAMERA and RECORD_AUDIO are requested with
     * request code 6. Unlike the history-row path, no PermissionResultListener is added here.
     */
    void startCall(boolean audioOnly, User caller) {
        CallManager.getInstance().placeOutgoingCall(caller, audioOnly);
        PermissionManager.getInstance().requestPermissions(
                getMainActivity(),
                new String[]{
                        "android.permission.CAMERA",
                        "android.permission.RECORD_AUDIO"
                },
                6,
                false,
                null);
    }

    @Override
    public boolean showBottomBar() {
        return false;
    }


}
