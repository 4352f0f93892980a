/*
 * Notification settings screen in which each of four rows opens the system ringtone picker for
 * notification sounds. The current user is read from SessionManager when the view is created;
 * without one, the app switches to SplashFragment and no views are bound. onClick tags each picker
 * launch with a request code from 1 to 4 according to the row, and onActivityResult uses that code
 * to choose which label shows the picked sound's title. The picked URI is kept only in
 * ringtoneUri, where a newer pick overwrites an older one; the switches are bound but given no
 * listeners.
 */
package com.jaldelia.fragment;

import android.app.Activity;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.jaldelia.R;
import com.jaldelia.data.user.User;
import com.jaldelia.manager.SessionManager;

public class RingtoneSettingsFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Current user from SessionManager. When it is null, every view field below stays unbound.
     */
    private User settings;
    private Switch chatNotificationSwitch, groupChatSwitch, inAppSwitch, groupsSwitch;
    private ImageView chatSoundArrow, groupChatSoundArrow, callSoundArrow, groupsSoundArrow;
    /**
     * URI string of the most recent pick from any row; it is set to null when the picker returns
     * no URI.
     */
    private String ringtoneUri;
    private RelativeLayout chatSoundLayout, groupChatSoundLayout, callSoundLayout, groupsSoundLayout;
    private TextView chatSoundText, groupChatSoundText, callSoundText, groupsSoundText;
    /**
     * Ringtone for the most recently returned URI; only its title is read.
     */
    Ringtone selectedRingtone;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.setting_notification_fragment, container, false);
        settings = SessionManager.getInstance().getCurrentUser();
        if(settings==null){
            getMainActivity().showFragment(new SplashFragment(),false);
        }else {
            bindViews(v);
        }
        return v;
    }

    private void bindViews(View v) {
        setTitle2("Notifications");
        chatNotificationSwitch = (Switch) v.findViewById(R.id.switchChatNotfcn);
        chatSoundArrow = (ImageView) v.findViewById(R.id.ivArowSoundChat);
        groupChatSwitch = (Switch) v.findViewById(R.id.switchGroupChatNotfcn);
        groupChatSoundArrow = (ImageView) v.findViewById(R.id.ivArowSoundGroupChat);
        inAppSwitch = (Switch) v.findViewById(R.id.switchInAppNotfcn);
        callSoundArrow = (ImageView) v.findViewById(R.id.ivArowSoundCallNotf);
        groupsSwitch = (Switch) v.findViewById(R.id.switchGroupsNotfcn);
        groupsSoundArrow = (ImageView) v.findViewById(R.id.ivArowSoundGroupsNotfcn);
        chatSoundText = (TextView) v.findViewById(R.id.tvSoundChatSelct);
        groupsSoundText = (TextView) v.findViewById(R.id.tvSoundGroupsNotfcSelct);
        callSoundText = (TextView) v.findViewById(R.id.tvSoundCallNotfcSelct);
        groupChatSoundText = (TextView) v.findViewById(R.id.tvSoundGroupChatSelct);
        groupsSoundLayout = (RelativeLayout) v.findViewById(R.id.rlGroupsSound);
        callSoundLayout = (RelativeLayout) v.findViewById(R.id.rlCallSound);
        groupChatSoundLayout = (RelativeLayout) v.findViewById(R.id.rlGroupChatSound);
        chatSoundLayout = (RelativeLayout) v.findViewById(R.id.rlChatSound);
        // All four rows share this fragment as their click listener, and onClick tells them apart
        // by view id.
        groupsSoundLayout.setOnClickListener(this);
        callSoundLayout.setOnClickListener(this);
        groupChatSoundLayout.setOnClickListener(this);
        chatSoundLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One picker intent serves every row: it lists notification sounds only, and nothing is
        // preselected because the existing URI is null.
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE,
                RingtoneManager.TYPE_NOTIFICATION);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Select Sound");
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,
                (Uri) null);
        // Request codes map rows to labels: 1 chat, 2 group chat, 3 call, 4 groups.
        // onActivityResult must use the same numbers, and a view with any other id starts nothing.
        switch (v.getId()) {
            case R.id.rlChatSound:
                startActivityForResult(intent, 1);
                break;
            case R.id.rlGroupChatSound:
                startActivityForResult(intent, 2);
                break;
            case R.id.rlCallSound:
                startActivityForResult(intent, 3);
                break;
            case R.id.rlGroupsSound:
                startActivityForResult(intent, 4);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Any result other than RESULT_OK leaves the labels and ringtoneUri unchanged.
        if (resultCode == Activity.RESULT_OK) {
            Uri uri = intent.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            // Looked up before the null check, but its title is read only when uri is set.
            selectedRingtone = RingtoneManager.getRingtone(getActivity(), uri);
            // A null URI clears ringtoneUri but leaves every label showing its previous text.
            if (uri != null) {
                // A request code outside 1 to 4 changes nothing, not even ringtoneUri.
                switch (requestCode) {
                    case 1:
                        this.ringtoneUri = uri.toString();
                        chatSoundText.setText((selectedRingtone.getTitle(getActivity())));
                        break;
                    case 2:
                        this.ringtoneUri = uri.toString();
                        groupChatSoundText.setText((selectedRingtone.getTitle(getActivity())));
                        break;
                    case 3:
                        this.ringtoneUri = uri.toString();
                        callSoundText.setText((selectedRingtone.getTitle(getActivity())));
                        break;
                    case 4:
                        this.ringtoneUri = uri.toString();
                        groupsSoundText.setText((selectedRingtone.getTitle(getActivity())));
                        break;
                }
            } else {
                this.ringtoneUri = null;
            }
        }
    }
}
