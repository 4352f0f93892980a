/*
 * Shows per-group notification switches for posts, comments/likes and messages, seeded from the
 * session's stored preferences for the group returned by refresh(). Settings are looked up by
 * group id in SessionManager's group preference map. When no entry exists, an empty
 * NotificationSettings is created and stored there, so later code can rely on `settings` being
 * non-null. The DONE button in the top bar hands the switches to SaveSettingsClickListener, which
 * saves them remotely and, through SaveSettingsCallback, writes them back into this same
 * `settings` object on success.
 */
package com.jaldelia.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.jaldelia.R;
import com.jaldelia.data.NotificationSettings;
import com.jaldelia.manager.SessionManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NotificationSettingsFragment extends GroupFragment {

    Switch newPostSwitch;
    Switch commentLikeSwitch;
    Switch messagesSwitch;
    /**
     * The object taken from, or put into, the session's group preference map; SaveSettingsCallback
     * updates it after a successful save.
     */
    NotificationSettings settings;
    private LinearLayout messageSettingsLayout;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        restoreGroup(savedInstanceState);
        // Without a group there is nothing to configure, so no content view is built.
        if (refresh() == null) return null;
        setTitle2(getString(R.string.Notifications));
        View rootView = inflater.inflate(R.layout.notification_settings_fragment, container, false);
        newPostSwitch = (Switch) rootView.findViewById(R.id.newPostCommentSwitch);
        commentLikeSwitch = (Switch) rootView.findViewById(R.id.commentLikeNotificationSwift);
        messagesSwitch = (Switch) rootView.findViewById(R.id.messagesSwitch);
        SessionManager sessionManager = SessionManager.getInstance();
        settings = sessionManager.getGroupPrefs().get(refresh().getId());
        if (settings == null) {
            settings = new NotificationSettings();
            sessionManager.getGroupPrefs().put(refresh().getId(), settings);
        }
        messageSettingsLayout = (LinearLayout) rootView.findViewById(R.id.messageNotificationSettings);
        // The message row is hidden when the group has no chat (messaging off), but its switch is still read
        // on save.
        if (!TextUtils.isEmpty(refresh().getChat()))
            messageSettingsLayout.setVisibility(View.VISIBLE);
        else
            messageSettingsLayout.setVisibility(View.GONE);
        newPostSwitch.setChecked(settings.isPost());
        commentLikeSwitch.setChecked(settings.isComment());
        messagesSwitch.setChecked(settings.isMessage());
        return rootView;
    }

    @Override
    public boolean showBottomBar() {
        return false;
    }

    @Override
    public List<View> getTopBarViews() {
        TextView right = new TextView(getContext());
        right.setTextColor(Color.parseColor("#FFFFFF"));
        right.setText("DONE");
        right.setTypeface(android.graphics.Typeface.DEFAULT_BOLD);
        right.setPadding(0, 0, 10, 0);


        // The listener keeps a reference to this fragment and reads its three switches and
        // `settings` when tapped.
        right.setOnClickListener(new
                                         SaveSettingsClickListener(this));

        return new ArrayList<>(Collections.singletonList(right));
    }

    @Override
    public boolean showTopBar() {
        return true;
    }

}
