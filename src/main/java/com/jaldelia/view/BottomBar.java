/*
 * Renders a five-tab bottom bar, highlights one tab at a time, and shows badges for unread chats
 * and received friend requests. initViews inflates the layout, gives each tab a click listener
 * built with this bar, applies the admin menu icon, and fills the badges from SessionManager's
 * current user. selectTabByIndex repaints every icon, label and background so that one tab looks
 * selected, then reapplies the admin icon. FriendManager events refresh the badges again, but only
 * between registerListener and unregisterListener.
 */
package com.jaldelia.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldelia.R;
import com.jaldelia.data.user.User;
import com.jaldelia.data.user.UserEventType;
import com.jaldelia.manager.FriendManager;
import com.jaldelia.manager.SessionManager;

public class BottomBar extends LinearLayout implements FriendManager.OnFriendChangedListener {

    /**
     * Callback with five action methods, stored in buttonListener by setOnButtonListener.
     */
    public interface ButtonListener {
        void onActionOne();
        void onActionTwo();
        void onActionThree();
        void onActionFour();
        void onActionFive();
    }

    /**
     * These are the labels under each tab. selectTabByIndex colors the chosen one with
     * selectedColor and the rest with unselectedColor.
     */
    private TextView wallText;
    private TextView contactsText;
    private TextView chatsText;
    private TextView menuText;
    private TextView recentCallsText;

    /**
     * Icons switch between a selected drawable and a selector drawable as the tab changes.
     * menuIcon is also replaced by admin_image for admin users.
     */
    private ImageView wallIcon;
    private ImageView contactsIcon;
    private ImageView chatsIcon;
    private ImageView recentCallsIcon;
    private ImageView menuIcon;

    /**
     * These are the clickable tab containers. The selected one gets the bottom_bar_selector
     * background, and the others get the plain bottom_bar_background color.
     */
    private View wallButton;
    private View contactsButton;
    private View chatsButton;
    private View recentCallsButton;
    private View menuButton;

    /**
     * Count badges for unread chats and received friend requests. Each is hidden with INVISIBLE
     * when its count is zero or less.
     */
    private TextView chatsBadgeTextView;
    private TextView contactsBadgeTextView;

    /**
     * Label colors are parsed once per instance from hex strings; selectedColor marks the active
     * tab's label.
     */
    int unselectedColor = Color.parseColor("#8C8C8C");
    int selectedColor = Color.parseColor("#5677FC");

    boolean active;
    /**
     * Holds the tab container last passed to selectTab, so a repeated selection of the same tab
     * can be detected.
     */
    private View selectedTab;

    ButtonListener buttonListener;

    public BottomBar(Context context) {
        super(context);
        initViews();
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Shared by all three constructors. findViewById only finds the children after the layout has
     * been inflated into this bar.
     */
    private void initViews() {
        inflate(getContext(), R.layout.bottom_bar, this);

        wallText = findViewById(R.id.wallText);
        chatsText = findViewById(R.id.chatsText);
        contactsText = findViewById(R.id.contactsText);
        menuText = findViewById(R.id.menuText);
        recentCallsText = findViewById(R.id.recentCallsText);

        wallIcon = findViewById(R.id.wallIcon);
        chatsIcon = findViewById(R.id.chatsIcon);
        contactsIcon = findViewById(R.id.contactsIcon);
        recentCallsIcon = findViewById(R.id.recentCallsIcon);

        recentCallsButton = findViewById(R.id.recentCallsButton);
        wallButton = findViewById(R.id.wallButton);
        menuIcon = findViewById(R.id.menuImageView);
        contactsButton = findViewById(R.id.contactsButton);

        chatsButton = findViewById(R.id.chatsButton);
        menuButton = findViewById(R.id.menuButton);

        chatsBadgeTextView = findViewById(R.id.chatsBadgeTextView);
        contactsBadgeTextView = findViewById(R.id.contactsBadgeTextView);

        // The admin icon replaces the menu icon only when a logged-in user is an admin. With no
        // current user, the default icon stays.
        User user = SessionManager.getInstance().getCurrentUser();
        if (user != null && user.isAdmin()) {
            menuIcon.setImageResource(R.drawable.admin_image);
        }

        // Each tab gets its own listener class, constructed with this bar.
        wallButton.setOnClickListener(new BottomBarFirstClickListener(this));

        contactsButton.setOnClickListener(new BottomBarSecondClickListener(this));

        chatsButton.setOnClickListener(new BottomBarThirdClickListener(this));
        menuButton.setOnClickListener(new BottomBarSettingsClickListener(this));
        recentCallsButton.setOnClickListener(new BottomBarCallsClickListener(this));

        // Badges start from the current user's unread count and received request count. Any
        // exception here is ignored, such as the one raised when no user is logged in, and the
        // badges keep their inflated state.
        try {
            setChatsBadgeValue(SessionManager.getInstance().getCurrentUser().getUnreadCount());
            setContactsBadgeValue(SessionManager.getInstance().getCurrentUser().getReceivedRequests().size());
        } catch (Exception e) {
        }
    }


    /**
     * Records v as the selected tab and returns true, or returns false with no change when v is
     * already selected. The background set here is overwritten by the per-case backgrounds in
     * selectTabByIndex.
     */
    private boolean selectTab(View v) {
        boolean active = true;

        if (this.selectedTab == v) {
            active = false;

        } else {
            selectedTab = v;
            selectedTab.setBackgroundResource(R.color.bottom_bar_background);
        }

        return active;
    }

    /**
     * Paints the whole bar for one tab: 0 is wall, 1 contacts, 2 chats, 3 recent calls and 4 menu.
     * Every case sets all five icons, labels and backgrounds, so the result does not depend on
     * which tab was selected before.
     */
    public void selectTabByIndex(int tabIndex) {
        switch (tabIndex) {
            // For the wall tab, the wall gets groups_selected, the selected label color and the
            // selector background. The other four tabs get their unselected drawables and the
            // plain background.
            case 0:
                selectTab(wallButton);
                contactsIcon.setImageResource(R.drawable.contacts_selector);
                wallIcon.setImageResource(R.drawable.groups_selected);
                chatsIcon.setImageResource(R.drawable.chats_selector);
                recentCallsIcon.setImageResource(R.drawable.recent_calls_selector);
                menuIcon.setImageResource(R.drawable.settings_selector);

                contactsText.setTextColor(unselectedColor);
                wallText.setTextColor(selectedColor);
                chatsText.setTextColor(unselectedColor);
                recentCallsText.setTextColor(unselectedColor);
                menuText.setTextColor(unselectedColor);

                wallButton.setBackgroundResource(R.drawable.bottom_bar_selector);
                chatsButton.setBackgroundResource(R.color.bottom_bar_background);
                contactsButton.setBackgroundResource(R.color.bottom_bar_background);

                recentCallsButton.setBackgroundResource(R.color.bottom_bar_background);
                menuButton.setBackgroundResource(R.color.bottom_bar_background);
                break;

            // The contacts tab is selected; all the others are shown unselected.
            case 1:
                selectTab(contactsButton);
                contactsIcon.setImageResource(R.drawable.contacts_selected);
                wallIcon.setImageResource(R.drawable.groups_selector);
                chatsIcon.setImageResource(R.drawable.chats_selector);
                menuIcon.setImageResource(R.drawable.settings_selector);
                recentCallsIcon.setImageResource(R.drawable.recent_calls_selector);
                menuIcon.setImageResource(R.drawable.settings_selector);

                menuText.setTextColor(unselectedColor);
                contactsText.setTextColor(selectedColor);
                wallText.setTextColor(unselectedColor);
                chatsText.setTextColor(unselectedColor);
                recentCallsText.setTextColor(unselectedColor);

                wallButton.setBackgroundResource(R.color.bottom_bar_background);
                chatsButton.setBackgroundResource(R.color.bottom_bar_background);
                contactsButton.setBackgroundResource(R.drawable.bottom_bar_selector);

                recentCallsButton.setBackgroundResource(R.color.bottom_bar_background);
                menuButton.setBackgroundResource(R.color.bottom_bar_background);
                break;

            // The chats tab is selected.
            case 2:
                selectTab(chatsButton);
                contactsIcon.setImageResource(R.drawable.contacts_selector);
                wallIcon.setImageResource(R.drawable.groups_selector);
                chatsIcon.setImageResource(R.drawable.chats_selected);
                recentCallsIcon.setImageResource(R.drawable.recent_calls_selector);
                menuIcon.setImageResource(R.drawable.settings_selector);

                contactsText.setTextColor(unselectedColor);
                wallText.setTextColor(unselectedColor);
                chatsText.setTextColor(selectedColor);
                recentCallsText.setTextColor(unselectedColor);
                menuText.setTextColor(unselectedColor);

                wallButton.setBackgroundResource(R.color.bottom_bar_background);
                chatsButton.setBackgroundResource(R.drawable.bottom_bar_selector);
                contactsButton.setBackgroundResource(R.color.bottom_bar_background);

                recentCallsButton.setBackgroundResource(R.color.bottom_bar_background);
                menuButton.setBackgroundResource(R.color.bottom_bar_background);
                break;

            // The recent calls tab is selected. Its selected icon is calls_selected, while its
            // unselected icon is recent_calls_selector.
            case 3:
                selectTab(recentCallsButton);
                contactsIcon.setImageResource(R.drawable.contacts_selector);
                wallIcon.setImageResource(R.drawable.groups_selector);
                chatsIcon.setImageResource(R.drawable.chats_selector);
                recentCallsIcon.setImageResource(R.drawable.calls_selected);
                menuIcon.setImageResource(R.drawable.settings_selector);

                contactsText.setTextColor(unselectedColor);
                wallText.setTextColor(unselectedColor);
                chatsText.setTextColor(unselectedColor);
                recentCallsText.setTextColor(selectedColor);
                menuText.setTextColor(unselectedColor);

                menuButton.setBackgroundResource(R.color.bottom_bar_background);
                wallButton.setBackgroundResource(R.color.bottom_bar_background);
                chatsButton.setBackgroundResource(R.color.bottom_bar_background);
                contactsButton.setBackgroundResource(R.color.bottom_bar_background);

                recentCallsButton.setBackgroundResource(R.drawable.bottom_bar_selector);
                break;

            // The menu tab is selected with settings_selected, unless the admin check below
            // replaces that icon.
            case 4:
                selectTab(menuButton);
                contactsIcon.setImageResource(R.drawable.contacts_selector);
                wallIcon.setImageResource(R.drawable.groups_selector);
                chatsIcon.setImageResource(R.drawable.chats_selector);
                recentCallsIcon.setImageResource(R.drawable.recent_calls_selector);
                menuIcon.setImageResource(R.drawable.settings_selected);

                contactsText.setTextColor(unselectedColor);
                wallText.setTextColor(unselectedColor);
                chatsText.setTextColor(unselectedColor);
                recentCallsText.setTextColor(unselectedColor);
                menuText.setTextColor(selectedColor);

                menuButton.setBackgroundResource(R.drawable.bottom_bar_selector);
                wallButton.setBackgroundResource(R.color.bottom_bar_background);
                chatsButton.setBackgroundResource(R.color.bottom_bar_background);
                contactsButton.setBackgroundResource(R.color.bottom_bar_background);

                recentCallsButton.setBackgroundResource(R.color.bottom_bar_background);
                break;

            // Out-of-range indexes such as -1 or 5 land here and paint the wall tab, the same as
            // index 0.
            default:
                selectTab(wallButton);
                contactsIcon.setImageResource(R.drawable.contacts_selector);
                wallIcon.setImageResource(R.drawable.groups_selected);
                chatsIcon.setImageResource(R.drawable.chats_selector);
                recentCallsIcon.setImageResource(R.drawable.recent_calls_selector);
                menuIcon.setImageResource(R.drawable.settings_selector);

                contactsText.setTextColor(unselectedColor);
                wallText.setTextColor(selectedColor);
                chatsText.setTextColor(unselectedColor);
                recentCallsText.setTextColor(unselectedColor);
                menuText.setTextColor(unselectedColor);

                wallButton.setBackgroundResource(R.drawable.bottom_bar_selector);
                chatsButton.setBackgroundResource(R.color.bottom_bar_background);
                contactsButton.setBackgroundResource(R.color.bottom_bar_background);

                recentCallsButton.setBackgroundResource(R.color.bottom_bar_background);
                menuButton.setBackgroundResource(R.color.bottom_bar_background);
                break;
        }
        // Every case above resets menuIcon to a settings drawable, so admins get admin_image back
        // here. As a result, admins never see the selected menu icon.
        User user = SessionManager.getInstance().getCurrentUser();
        if (user != null && user.isAdmin()) {
            menuIcon.setImageResource(R.drawable.admin_image);
        }
    }

    /**
     * Shows the unread chat count capped at two digits: 7 shows "7" and 150 shows "99+". A value
     * of 0 or less hides the badge but keeps its space in the layout.
     */
    public void setChatsBadgeValue(int value) {
        if (value <= 0) {
            chatsBadgeTextView.setVisibility(INVISIBLE);

        } else {
            chatsBadgeTextView.setVisibility(VISIBLE);

            if (value > 99) {
                chatsBadgeTextView.setText("99+");
            } else {
                chatsBadgeTextView.setText(Integer.toString(value));
            }
        }
    }

    /**
     * Works like the chats badge but is capped at one digit: 7 shows "7" and 12 shows "9+". A
     * value of 0 or less hides the badge.
     */
    public void setContactsBadgeValue(int value) {
        if (value <= 0) {
            contactsBadgeTextView.setVisibility(INVISIBLE);

        } else {
            contactsBadgeTextView.setVisibility(VISIBLE);

            if (value > 9) {
                contactsBadgeTextView.setText("9+");
            } else {
                contactsBadgeTextView.setText(Integer.toString(value));
            }
        }
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Replaces any earlier listener, and passing null clears it.
     */
    public void setOnButtonListener(ButtonListener buttonListener) {
        this.buttonListener = buttonListener;
    }

    /**
     * Refreshes both badges from the current user, but only for request received, request deleted,
     * friend deleted and friend accepted events. Other event types leave the badges untouched.
     * Failures are caught and printed, such as the one raised when there is no current user.
     */
    @Override
    public void onFriendChanged(User user, UserEventType type) {
        if (type == UserEventType.RequestReceived || type == UserEventType.RequestDeleted || type == UserEventType.FriendDeleted || type == UserEventType.FriendAccepted) {
            try {
                setChatsBadgeValue(SessionManager.getInstance().getCurrentUser().getUnreadCount());
                setContactsBadgeValue(SessionManager.getInstance().getCurrentUser().getReceivedRequests().size());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts badge updates from FriendManager. Pair each call with unregisterListener so the bar
     * stops receiving events.
     */
    public void registerListener() {
        FriendManager.getInstance().addListener(this);
    }

    /**
     * Stops FriendManager from calling onFriendChanged on this bar.
     */
    public void unregisterListener() {
        FriendManager.getInstance().removeListener(this);
    }
}
