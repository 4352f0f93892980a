/*
 * Main settings tab: shows the signed-in user's avatar, name and username, and routes each row tap
 * to another screen, an external intent or a logout confirmation. createContentView redirects to
 * SplashFragment when no user is signed in but still returns the inflated view. One onClick
 * handles every row. All rows except remove-ads share a one-second debounce through lastClickTime.
 * The static sharingInProgress flag is reset when views are set up and raised just before the
 * invite chooser opens.
 */
package com.jaldelia.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldelia.R;
import com.jaldelia.activity.DialogUtils;
import com.jaldelia.activity.MainActivity;
import com.jaldelia.core.ImageLoader;
import com.jaldelia.core.PreferenceHelper;
import com.jaldelia.data.user.User;
import com.jaldelia.fragment.contacts.EditProfileFragment;
import com.jaldelia.fragment.webpage.AboutFragment;
import com.jaldelia.manager.Analytics;
import com.jaldelia.manager.SessionManager;

import java.util.List;

public class SettingsFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Static, so it can be read without a reference to this fragment; it is true from the invite
     * tap until the next setupViews.
     */
    public static boolean sharingInProgress = false;
    private RelativeLayout userLayout;
    private RelativeLayout aboutUsLayout, accountSettingsLayout, notificationSettingsLayout, feedbackLayout, rateUsLayout, inviteFriendLayout, logoutLayout;
    private RelativeLayout pushNotificationLayout, removeAdsLayout;
    private TextView nameTextView;
    private ImageView avatarImageView;
    private TextView usernameTextView;
    private TextView adminPanelTextView;
    private Switch pushNotificationSwitch;
    private User currentUser;
    /**
     * Uptime in milliseconds of the last accepted row tap, shared by all debounced rows.
     */
    long lastClickTime = 0;
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.menu_fragment, container, false);
        currentUser = SessionManager.getInstance().getCurrentUser();
        // topBar already exists here, because BaseFragment.onCreateView binds it before calling
        // createContentView.
        setBackVisible(false);
        if (currentUser == null) {
            // The inflated view is still returned, so BaseFragment adds it and finishes setting up
            // the bars.
            getMainActivity().showFragment(new SplashFragment(), false);
        } else {
            setupViews(rootView);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void setupViews(View view) {
        setTitle2(getString(R.string.Settings));
        sharingInProgress = false;
        userLayout = (RelativeLayout) view.findViewById(R.id.rlUserLayout);
        avatarImageView = (ImageView) view.findViewById(R.id.avatarImageView);
        usernameTextView = (TextView) view.findViewById(R.id.textViewUsername);
        adminPanelTextView = (TextView) view.findViewById(R.id.adminPanelTextView);
        accountSettingsLayout = (RelativeLayout) view.findViewById(R.id.rlAccountSettings);
        pushNotificationLayout = (RelativeLayout) view.findViewById(R.id.rlSendPushNotfcn);
        pushNotificationSwitch = (Switch) view.findViewById(R.id.switchPushNotf);
        notificationSettingsLayout = (RelativeLayout) view.findViewById(R.id.rlNotifcnSettings);
        feedbackLayout = (RelativeLayout) view.findViewById(R.id.rlSendFeedbck);
        rateUsLayout = (RelativeLayout) view.findViewById(R.id.rlRateUs);
        aboutUsLayout = (RelativeLayout) view.findViewById(R.id.rlAboutUs);
        inviteFriendLayout = (RelativeLayout) view.findViewById(R.id.rltellAFrnd);
        logoutLayout = (RelativeLayout) view.findViewById(R.id.rllogout);
        removeAdsLayout = (RelativeLayout) view.findViewById(R.id.rlRemoveAds);
        nameTextView = (TextView) view.findViewById(R.id.textView);
        adminPanelTextView = (TextView) view.findViewById(R.id.adminPanelTextView);
        aboutUsLayout.setOnClickListener(this);
        accountSettingsLayout.setOnClickListener(this);
        notificationSettingsLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        rateUsLayout.setOnClickListener(this);
        aboutUsLayout.setOnClickListener(this);
        inviteFriendLayout.setOnClickListener(this);
        logoutLayout.setOnClickListener(this);
        userLayout.setOnClickListener(this);
        removeAdsLayout.setOnClickListener(this);
        // The remove-ads row is hidden once the MainActivity.removeAdsKey preference is true.
        if(PreferenceHelper.getInstance().getBoolean(getActivity(),MainActivity.removeAdsKey)){
            removeAdsLayout.setVisibility(View.GONE);
        }
        if (currentUser != null) {
            ImageLoader.loadAvatar(getActivity(), currentUser.getProfile().getAvatar().getUri(), R.drawable.circle_avatar, avatarImageView);
            // First and last name are joined by a space; the first name is shown alone when the
            // last is null, and the view is hidden when the first is null.
            if (currentUser.getProfile().getFirstName() != null) {
                if (currentUser.getProfile().getLastName() != null) {
                    nameTextView.setText(currentUser.getProfile().getFirstName() + " " + currentUser.getProfile().getLastName());
                } else {
                    nameTextView.setText(currentUser.getProfile().getFirstName());
                }
            } else {
                nameTextView.setVisibility(View.GONE);
            }
            usernameTextView.setText("@" + currentUser.getUsername());
            // Refreshes the unread and request badges on whichever fragment MainActivity reports
            // as current, which may be another screen.
            if (getMainActivity().getCurrentFragment() != null) {
                ((BaseFragment) getMainActivity().getCurrentFragment()).updateBadges();
            }
            // The admin entry is made visible only for admins, but its click listener is attached
            // either way.
            if (currentUser.isAdmin()) {
                adminPanelTextView.setVisibility(View.VISIBLE);
            }
        }
        adminPanelTextView.setOnClickListener(new AdminPanelClickListener(this));
    }

    /**
     * Public and separate from BaseFragment's private refresh, so BaseFragment never calls it; it
     * hides the remove-ads row.
     */
    public void refresh() {
        removeAdsLayout.setVisibility(View.GONE);
    }

    /**
     * Null makes refreshToolbar skip the back-button rotation and image swap.
     */
    @Override
    public List<Integer> getTransitionAnimations() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlUserLayout:
                // Debounce: a tap within 1000 ms of the last accepted tap on any row is dropped
                // without updating lastClickTime. For example, after a tap accepted at 5000 ms, a
                // tap at 5600 is dropped and one at 6100 opens its screen.
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000L) {
                    break;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                EditProfileFragment editProfileFragment = new EditProfileFragment();
                getMainActivity().showFragment(editProfileFragment, true);
                break;
            case R.id.rlAccountSettings:
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000L) {
                    break;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                AccountSettingsFragment accountSettingsFragment = new AccountSettingsFragment();
                getMainActivity().showFragment(accountSettingsFragment, true);
                break;
            case R.id.rlNotifcnSettings:
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000L) {
                    break;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                RingtoneSettingsFragment ringtoneSettingsFragment = new RingtoneSettingsFragment();
                getMainActivity().showFragment(ringtoneSettingsFragment, true);
                break;
            case R.id.rlSendFeedbck:
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000L) {
                    break;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                Toast.makeText(getActivity(), "Under Implementation", Toast.LENGTH_SHORT).show();
                break;

            case R.id.rlRateUs:
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000L) {
                    break;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                try {
                    // Launch errors, such as ActivityNotFoundException when nothing can open the
                    // store page, are printed and ignored.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.jaldelia&hl=en")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rlAboutUs:
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000L) {
                    break;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                Analytics.getInstance().logFlurryEvent("ABOUT_US_SCREEN_FROM_MORE_SCREEN");
                AboutFragment aboutFragment = new AboutFragment();
                getMainActivity().showFragment(aboutFragment, true);
                break;

            case R.id.rltellAFrnd:
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000L) {
                    break;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                // Raised before the chooser starts, and stays true until setupViews runs again.
                sharingInProgress = true;
                String invitationMessage = getContext().getResources().getString(R.string.invitation_message);
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, invitationMessage);
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getContext().getResources().getString(R.string.subject));
                sharingIntent.setType("text/plain");
                // Sends the invitation text and subject as plain text through the system chooser.
                startActivity(Intent.createChooser(sharingIntent, "Tell by..."));
                break;
            // This row skips the debounce and asks MainActivity to run refreshDataSync.
            case R.id.rlRemoveAds:
                    ((MainActivity) getActivity()).refreshDataSync();
                break;
            case R.id.rllogout:
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000L) {
                    break;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                // Logging out happens only through the confirm dialog's LogoutDialogListener.
                DialogUtils.showConfirmDialog(getActivity(), "Are you sure you want to log out ?", new LogoutDialogListener(this));
                break;
        }
    }
}
