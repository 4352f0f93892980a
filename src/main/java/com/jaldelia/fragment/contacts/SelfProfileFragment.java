/*
 * Shows and edits the signed-in user's profile. createContentView binds the views and hands the
 * fragment to package-private listeners for status taps and editor actions, the avatar dialog, the
 * friends list and the link. With no session user it shows SplashFragment instead. A status edit
 * flows through sendProfileRequest to FriendRequestCallback, which calls onChange and notifies
 * FriendManager. While resumed the fragment listens to FriendManager, and refreshViews redraws
 * avatar, name, link and friend count from the session user.
 */
package com.jaldelia.fragment.contacts;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldelia.R;
import com.jaldelia.adapter.SimpleUserAdapter;
import com.jaldelia.core.ImageLoader;
import com.jaldelia.data.user.User;
import com.jaldelia.data.user.UserEventType;
import com.jaldelia.data.user.UserProfile;
import com.jaldelia.fragment.BaseFragment;
import com.jaldelia.fragment.SplashFragment;
import com.jaldelia.manager.FriendManager;
import com.jaldelia.manager.SessionManager;
import com.jaldelia.network.RequestQueue;
import com.jaldelia.network.requests.UpdateProfileRequest;
import com.jaldelia.view.UserInfoView;

import java.util.ArrayList;
import java.util.List;

public class SelfProfileFragment extends BaseFragment implements FriendManager.OnFriendChangedListener {

    private ImageView avatarView;
    private UserInfoView userInfoView;
    private TextView nameView;
    private TextView friendsCountView;
    /**
     * Built over the user's friends list and notified in refreshViews after the counts are
     * redrawn.
     */
    private SimpleUserAdapter friendsAdapter;
    /**
     * These four views are package-visible so the status listeners can toggle the quotes and the
     * cursor directly.
     */
    TextView linkView;
    EditText statusEditText;
    TextView openingQuoteView;
    TextView closingQuoteView;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.self_profile_fragment, container, false);

        setTitle2(getResources().getString(R.string.profile));

        final User user = SessionManager.getInstance().getCurrentUser();
        // With no session user none of the view fields are assigned, so avatarView stays null and
        // onResume skips refreshViews.
        if (user == null) {
            getMainActivity().showFragment(new SplashFragment(), false);
        } else {

            avatarView = (ImageView) view.findViewById(R.id.avatarImageView);
            userInfoView = (UserInfoView) view.findViewById(R.id.userInfoView);
            nameView = (TextView) view.findViewById(R.id.nameTextView);
            friendsCountView = (TextView) view.findViewById(R.id.friendsCountTextView);
            openingQuoteView = (TextView) view.findViewById(R.id.openingQuote);
            closingQuoteView = (TextView) view.findViewById(R.id.closeingQuote);
            statusEditText = (EditText) view.findViewById(R.id.statusEditText);
            linkView = (TextView) view.findViewById(R.id.linkTextView);

            view.findViewById(R.id.statusLayout).setOnClickListener(new StatusLayoutClickListener(this));
            statusEditText.setOnClickListener(new StatusEditClickListener(this));
            // onChange runs before the editor listener is attached, filling the status text and
            // quote visibility from the stored profile.
            onChange(user.getProfile());
            // The count is the size of the user's friends list at creation; refreshViews updates
            // it later.
            friendsCountView.setText(Integer.toString(user.getFriends().size()));

            statusEditText.setOnEditorActionListener(new StatusEditorActionListener(this, user));

            friendsAdapter = new SimpleUserAdapter(getActivity(), user.getFriends());

            avatarView.setOnClickListener(new QrCodeClickListener(this));

            view.findViewById(R.id.selfFriendLayout).setOnClickListener(new FriendsClickListener(this));
            linkView.setOnClickListener(new LinkClickListener(this));

            userInfoView.setProfile(user.getProfile());
        }
        return view;
    }

    public void sendProfileRequest(User user) {
        // FriendRequestCallback dismisses this dialog in both outcomes.
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait");
        progressDialog.show();
        UpdateProfileRequest request = new UpdateProfileRequest(user.getProfile());
        // The info view shows the edited profile at once, before the server answers.
        userInfoView.setProfile(user.getProfile());
        request.callback = new FriendRequestCallback(this, progressDialog, user);
        // addRegular queues the request; FriendRequestCallback runs when its response arrives.
        RequestQueue.getInstance().addRegular(request);
    }


    /**
     * Called at creation, by the editor listener and by FriendRequestCallback. It sets the status
     * text, shows the hint only when that text is empty, then syncs the quote marks.
     */
    void onChange(UserProfile profile) {
        statusEditText.setText(profile.getStatus());
        if (statusEditText.getText().length() > 0) {
            statusEditText.setHint("");
        } else {
            statusEditText.setHint("Write your status");
        }
        refresh();
    }

    private void refresh() {
        // Quotes surround the status only when it has text; GONE removes them from the layout,
        // unlike the INVISIBLE the click listeners use while editing.
        if (statusEditText.getText().length() > 0) {
            openingQuoteView.setVisibility(View.VISIBLE);
            closingQuoteView.setVisibility(View.VISIBLE);
        } else {
            openingQuoteView.setVisibility(View.GONE);
            closingQuoteView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Added here and removed in onPause, so friend events reach this fragment only while it is
        // resumed.
        FriendManager.getInstance().addListener(this);
        // Avatar, name and link are drawn here too, not only on friend events.
        if (avatarView != null) {
            refreshViews();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        FriendManager.getInstance().removeListener(this);
    }


    @Override
    public List<View> getTopBarViews() {
        // Supplies a single edit icon for the top bar; tapping it opens the profile editor.
        List<View> views = new ArrayList<View>();
        ImageView editIconView = new ImageView(getActivity());
        editIconView.setImageResource(R.drawable.ic_edit_white_24dp);
        editIconView.setOnClickListener(new EditAvatarClickListener(this));
        views.add(editIconView);
        return views;
    }

    private void refreshViews() {
        // The session user is read again on each call, so this needs a signed-in user.
        User currentUser = SessionManager.getInstance().getCurrentUser();

        userInfoView.setProfile(currentUser.getProfile());

        ImageLoader.load(getActivity(), currentUser.getProfile().getAvatar().getUri(), R.drawable.circle_avatar, avatarView);
        nameView.setText(currentUser.describe());

        // The profile link is the username put into a fixed format string.
        linkView.setText(String.format("http://profiles.example/%s", currentUser.getUsername()));
        friendsCountView.setText(Integer.toString(currentUser.getFriends().size()));

        friendsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFriendChanged(User friend, UserEventType event) {
        // Skips the redraw when the fragment is not attached to an activity.
        if (isAdded()) {
            refreshViews();
        }
    }
}
