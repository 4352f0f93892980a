/*
 * Shows and edits the signed-in user's privacy choices, and opens the blocked-users list.
 * createContentView reads the current user from SessionManager. With no user it returns null so
 * BaseFragment redirects; otherwise setupViews binds the rows and fills the last-seen and
 * friend-request labels from the user's PrivacySettings. Each privacy row opens a two-choice
 * dialog whose preselected index mirrors those labels, and PrivacyOptionListener receives this
 * fragment and the dialog title. The blocked count is the size of SessionManager's blacklist,
 * redrawn on resume and on "UserBlackList" EventBus events; the bus registration made at view
 * creation lasts until onDestroy.
 */
package com.jaldelia.fragment;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldelia.R;
import com.jaldelia.data.BusEvent;
import com.jaldelia.data.user.PrivacySettings;
import com.jaldelia.data.user.User;
import com.jaldelia.fragment.contacts.BlockedUsersFragment;
import com.jaldelia.manager.SessionManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AccountSettingsFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Label views showing the current choice of each privacy row, looked up in setupViews.
     */
    TextView lastSeenValue, friendRequestValue, hideFriendListValue;
    ProgressBar lastSeenProgressBar, friendRequestProgressBar;
    /**
     * Snapshot of SessionManager's user taken when the view is built; the labels and dialog
     * defaults read its privacy settings.
     */
    User currentUser;
    private RelativeLayout lastSeenLayout, friendRequestLayout, hideFriendListLayout, blockedLayout;
    private TextView blockCountTextView;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitle2("Account Settings");
        View rootView = inflater.inflate(R.layout.my_settings_fragment, container, false);
        // Registration happens before the user check, so it stands even when null is returned;
        // onDestroy undoes it.
        EventBus.getDefault().register(this);
        currentUser = SessionManager.getInstance().getCurrentUser();
        if (currentUser == null) {
            // A null view tells BaseFragment.onCreateView the screen cannot be built, and it
            // redirects to another fragment instead of adding content.
            rootView = null;
        } else {
            setupViews(rootView);
        }
        return rootView;
    }

    private void setupViews(View view) {
        lastSeenLayout = (RelativeLayout) view.findViewById(R.id.rlLastSeen);
        friendRequestLayout = (RelativeLayout) view.findViewById(R.id.rlFrndRqst);
        hideFriendListLayout = (RelativeLayout) view.findViewById(R.id.rlHideFrndlist);
        blockedLayout = (RelativeLayout) view.findViewById(R.id.rlBlocked);
        blockCountTextView = (TextView) view.findViewById(R.id.tvBlockCount);
        friendRequestValue = (TextView) view.findViewById(R.id.tvFrndrqstSlcn);
        lastSeenValue = (TextView) view.findViewById(R.id.tvlastseenSlcn);
        hideFriendListValue = (TextView) view.findViewById(R.id.tvhideFrndlistSlcn);
        lastSeenProgressBar = (ProgressBar) view.findViewById(R.id.progressBarlastSeen);
        friendRequestProgressBar = (ProgressBar) view.findViewById(R.id.progressBarFrndRqst);
        lastSeenLayout.setOnClickListener(this);
        friendRequestLayout.setOnClickListener(this);
        hideFriendListLayout.setOnClickListener(this);
        blockedLayout.setOnClickListener(this);
        // Last seen is a boolean: true shows "Everyone", false shows "Nobody".
        if (currentUser.getPrivacy().isShowLastSeen()) {
            lastSeenValue.setText("Everyone");
        } else {
            lastSeenValue.setText("Nobody");
        }
        // The enum name is compared, ignoring case, with the text of Visibility.Everyone. For
        // example, a setting of Everyone gives "Everyone", and any other value gives "Nobody".
        if (currentUser.getPrivacy().getFriendRequestSetting().name().equalsIgnoreCase(String.valueOf(PrivacySettings.Visibility.Everyone))) {
            friendRequestValue.setText("Everyone");
        } else {
            friendRequestValue.setText("Nobody");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume so the count reflects blocks and unblocks made on the
        // blocked-users screen.
        blockCountTextView.setText(SessionManager.getInstance().getBlacklist().size() + "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(BusEvent event) {
        // Only "UserBlackList" events with code 0 refresh the count. Other codes are ignored.
        if (event.getName().equals("UserBlackList")) {
            switch (event.getCode()) {
                case 0:
                    blockCountTextView.setText(SessionManager.getInstance().getBlacklist().size() + "");
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlLastSeen:
                // The preselected index follows the order of choices in showVisibilityDialog: 0 is
                // "Everyone" and 1 is "Nobody", matching the label chosen in setupViews.
                if (currentUser.getPrivacy().isShowLastSeen()) {
                    showVisibilityDialog("Last seen", 0);
                } else {
                    showVisibilityDialog("Last seen", 1);
                }
                break;
            case R.id.rlFrndRqst:
                if (currentUser.getPrivacy().getFriendRequestSetting().name().equalsIgnoreCase(String.valueOf(PrivacySettings.Visibility.Everyone))) {
                    showVisibilityDialog("Who can send you friend request?", 0);
                } else {
                    showVisibilityDialog("Who can send you friend request?", 1);
                }
                break;
            case R.id.rlHideFrndlist:
                // This row always opens with "Everyone" preselected; no stored value is read.
                showVisibilityDialog("Who can see your friend list?", 0);
                break;
            case R.id.rlBlocked:
                BlockedUsersFragment blockedUsersFragment = new BlockedUsersFragment();
                // Passes true, the value that BaseFragment.pushFragment names slideIn, as the
                // other settings screens do.
                getMainActivity().showFragment(blockedUsersFragment, true);
                break;
        }
    }

    /**
     * Builds a single-choice dialog over "Everyone" and "Nobody", so selectedDefaultIndex must be
     * 0 or 1. The same title goes to PrivacyOptionListener along with this fragment.
     */
    private void showVisibilityDialog(String title, int selectedDefaultIndex) {
        CharSequence[] choices = {"Everyone", "Nobody"};
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle(title);
        dialog.setSingleChoiceItems(choices, selectedDefaultIndex, new PrivacyOptionListener(this, title));
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }
}
