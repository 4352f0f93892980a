/*
 * Hosts every screen of the app in one container (R.id.mainFrameLayout) and decides which screen
 * to show from the session state, share intents and notification intents. onResume registers the
 * activity with the chat, session, friend and location managers and picks a start screen; onPause
 * undoes those registrations. The session data callback then connects the socket, checks for an
 * app update, restores the last tab and replays any pending intent. Location permission (request
 * code 3) leads to a location fix, which is throttled and sent to the server. Banner and
 * full-screen ads and the purchase flow run only while the "remove_ads" preference is false.
 */
package com.jaldelia.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.jaldelia.R;
import com.jaldelia.action.ActionFactory;
import com.jaldelia.core.CommonUtils;
import com.jaldelia.core.PreferenceHelper;
import com.jaldelia.data.BillingManager;
import com.jaldelia.data.FacebookLoginInfo;
import com.jaldelia.data.GeoPoint;
import com.jaldelia.data.Version;
import com.jaldelia.data.call.CallType;
import com.jaldelia.data.chat.Chat;
import com.jaldelia.data.chat.ChatManager;
import com.jaldelia.data.chat.ChatMessage;
import com.jaldelia.data.group.GroupPost;
import com.jaldelia.data.group.GroupRepository;
import com.jaldelia.data.user.User;
import com.jaldelia.data.user.UserEventType;
import com.jaldelia.fragment.BaseFragment;
import com.jaldelia.fragment.SettingsFragment;
import com.jaldelia.fragment.SplashFragment;
import com.jaldelia.fragment.call.CallFragment;
import com.jaldelia.fragment.call.CallsFragment;
import com.jaldelia.fragment.chat.ChatFragment;
import com.jaldelia.fragment.chat.ChatsFragment;
import com.jaldelia.fragment.chat.ForwardFragment;
import com.jaldelia.fragment.contacts.ContactsFragment;
import com.jaldelia.fragment.contacts.ProfileFragment;
import com.jaldelia.fragment.group.GroupPostFragment;
import com.jaldelia.fragment.group.GroupsFragment;
import com.jaldelia.fragment.login.LandingFragment;
import com.jaldelia.fragment.login.UpdateFragment;
import com.jaldelia.fragment.login.WelcomeFragment;
import com.jaldelia.manager.Analytics;
import com.jaldelia.manager.CallLogManager;
import com.jaldelia.manager.CallManager;
import com.jaldelia.manager.FriendManager;
import com.jaldelia.manager.LocationTracker;
import com.jaldelia.manager.PermissionManager;
import com.jaldelia.manager.PollManager;
import com.jaldelia.network.NetworkReceiver;
import com.jaldelia.manager.SessionManager;
import com.jaldelia.network.HttpRequest;
import com.jaldelia.network.RequestQueue;
import com.jaldelia.network.SocketManager;
import com.jaldelia.network.UpdateLocationRequest;
import com.jaldelia.network.account.FacebookLoginRequest;
import com.jaldelia.view.FloatingMessageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity listens for chat messages, conversation changes, permission results, friend
 * changes, session data and location fixes. The permission listener lives from onCreate to
 * onDestroy; the others are added in onResume and removed in onPause, so those callbacks reach it
 * only while it is in the foreground.
 */
public class MainActivity extends FragmentActivity
        implements ChatManager.MessageListener, ChatManager.ConversationObserver,
        PermissionManager.PermissionCallback, FriendManager.OnFriendChangedListener, SessionManager.DataListener, LocationTracker.LocationUpdateListener {

    /**
     * Static, and written only when a tab, chat or chats screen is created here. The screen
     * actually visible is read from the fragment manager by getCurrentFragment, so the two can
     * differ after back navigation.
     */
    public static BaseFragment currentFragment;


    /**
     * Set to true in onResume and false in onPause; handleIntent reads it through
     * isActivityResumed to decide whether to route a notification now or defer it.
     */
    private static boolean resumed;

    /**
     * Read from a boolean resource in onCreate, so its value depends on the device's resource
     * qualifiers.
     */
    private static boolean isTablet;


    AdView bannerAd;
    View viewSpace;
    FloatingMessageView floatingMessageView;


    /**
     * Created only by initAds when ads are not removed; showInterstitialAd checks the same
     * preference before touching it.
     */
    private InterstitialAd interstitialAd;
    private InterstitialAd interstitialChartboostAd;

    /**
     * Preference key read by initAds, showInterstitialAd and refreshDataSync; each of them skips
     * its ad or purchase work when the stored flag is true.
     */
    public static String removeAdsKey = "remove_ads";


    /**
     * Connected once in onCreate; refreshDataSync uses it to start the purchase flow.
     */
    private BillingManager dataSync;

    /**
     * Created while the activity is being constructed on the main thread, so every runnable posted
     * here runs on the UI thread.
     */
    Handler handler = new Handler();
    private Runnable refreshRunnable = new PermissionPollTask(this);
    /**
     * Posted 5 s after a logged-in resume and immediately after session data arrives; onPause
     * removes it so it never fires while the activity is in the background.
     */
    private Runnable timeoutRunnable = new PeriodicTaskRunnable(this);
    private Runnable retryRunnable = new NoOpRunnable(this);


    public static boolean isActivityResumed() {
        return resumed;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Tablets run in landscape
        isTablet = getResources().getBoolean(R.bool.isTablet);
        if (isTablet) {
           setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        setContentView(R.layout.main_activity);

        // The billing connection is opened once per activity instance, before any call to
        // refreshDataSync can need it.
        dataSync = new BillingManager(this);
        dataSync.connect();

        //Initialize all views
        viewSpace = findViewById(R.id.viewSpace);
        bannerAd = (AdView) findViewById(R.id.adViewBanner);
        floatingMessageView = (FloatingMessageView) findViewById(R.id.customFloatingMessageView);
        floatingMessageView.setClickable(true);
        // Tapping the floating new-message preview is handled by ChatOpenClickListener, which is
        // given this activity.
        floatingMessageView.setOnClickListener(new ChatOpenClickListener(MainActivity.this));

        // Must run after bannerAd is looked up, because initAds loads an ad into that view.
        initAds();

        // The call manager receives this activity here, again in onResume and again in
        // onNewIntent, so it refers to the current instance after recreation or a new intent.
        CallManager.getInstance().setActivity(this);
        // Registered for the whole lifetime, since permission results arrive before onResume.
        PermissionManager.getInstance().addListener(this);
        CallLogManager.getInstance().reloadEntries();
        // When there is no connection, a message dialog is shown whose click listener is
        // FinishDialogClickListener; the rest of start-up still runs.
        if(!NetworkReceiver.isConnected(this)) {
            DialogUtils.showMessage(this, getResources().getString(R.string.check_internet_connectiivity), new FinishDialogClickListener(this));
        }

    }

    /**
     * Does nothing when the remove-ads flag is set, which leaves both interstitial fields null.
     * Otherwise it builds one AdRequest and uses it for both the banner and the full-screen ad.
     */
    private void initAds() {
        boolean isAdFree = PreferenceHelper.getInstance().getBoolean(this,removeAdsKey);
        if (!isAdFree) {
          MobileAds.initialize(this, getString(R.string.admob_app_id));

          interstitialAd = new InterstitialAd(this);
          interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));


          interstitialChartboostAd = new InterstitialAd(this);
          interstitialChartboostAd.setAdUnitId(getString(R.string.interstitial_Chartboost));
          // Create ad request.
          final AdRequest adRequest = new AdRequest.Builder().build();

          // Load the banner.
          bannerAd.loadAd(adRequest);
          bannerAd.setAdListener(new AdLoadListener(this));
          interstitialAd.loadAd(adRequest);
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Forwards each lifecycle step to the Chartboost SDK, which needs start, resume, pause,
        // stop and destroy to track the activity.
        Chartboost.onStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Chartboost.onStop(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        //ads
        Chartboost.onResume(this);

        // Set before any routing below, so the handleIntent call at the end of this method sees
        // the activity as resumed.
        resumed = true;

        // These registrations match the removals in onPause one for one; adding one here without
        // removing it there would keep callbacks reaching a paused activity.
        LocationTracker.getInstance().addListener(this);
        ChatManager.getInstance().setMessageListener(this);
        CallManager callManager = CallManager.getInstance();
        CommonUtils.initFormats(getApplicationContext());

        SessionManager sessionManager = SessionManager.getInstance();

        callManager.setActivity(MainActivity.this);
        // A pending call notification is cleared only when no call is active, so an ongoing call
        // keeps its notification.
        if (!callManager.isInCall()) {
            callManager.cancelNotification();
        }

        sessionManager.addDataListener(this);
        ChatManager.getInstance().addConversationObserver(this);
        FriendManager.getInstance().addListener(this);

        // Polling runs only while resumed; onPause stops it.
        PollManager.getInstance().start();

        // Saved Facebook credentials take priority. When they are present, a login request is sent
        // and none of the other start screens are chosen here.
        FacebookLoginInfo info = SessionManager.getInstance().getFacebookLoginInfo();
        if (info != null) {
            //Get Facebook user id and Facebook access token for login request
            performFacebookLogin(info);
        } else if (sessionManager.isLoggedIn()) {
            // Connect to chat service
            SocketManager.getInstance().connect();
            requestContactPermission();
            Analytics.getInstance().setUser(sessionManager.getCurrentUser());
            if (getCurrentFragment() == null) {
                currentFragment = new ContactsFragment();
                showFragment(currentFragment, false);
            }
            checkLoggedInUser();
            handler.postDelayed(timeoutRunnable, 5000);
        } else if (getSupportFragmentManager().getBackStackEntryCount() == 0) {

            PreferenceHelper preferenceHelper = PreferenceHelper.getInstance();
            String phoneNumber = preferenceHelper.getString(this, "token");
            String accountId = preferenceHelper.getString(this, "account_id");
            String accessToken = preferenceHelper.getString(this, "access_token");
            if (phoneNumber.isEmpty() && (accountId.isEmpty() || accessToken.isEmpty())) {
                showFragment(new WelcomeFragment(), false);
            } else {
                showFragment(new SplashFragment(), false);
            }
        }

        // A static hook on HttpRequest, replaced on every resume with a callback bound to this
        // instance.
        HttpRequest.authListener = new ChatNavigationCallback(this);

        checkLoggedInUser();
        // Routes the intent the activity was started or re-delivered with. handleIntent clears it
        // afterwards, so a later resume does not route it again.
        handleIntent(getIntent());

    }


    @Override
    protected void onPause() {
        super.onPause();

        //ads
        Chartboost.onPause(this);

        resumed = false;
        // Cancels a timeoutRunnable that onResume posted and that has not run yet.
        handler.removeCallbacks(timeoutRunnable);
        LocationTracker.getInstance().removeListener(this);
        ChatManager.getInstance().setMessageListener(null);
        PollManager.getInstance().stop();
        // The chat socket stays closed while paused; onResume or onStringChanged reconnects it.
        SocketManager.getInstance().disconnect();
        ChatManager.getInstance().removeConversationObserver(this);
        SessionManager.getInstance().removeDataListener(this);
        FriendManager.getInstance().removeListener(this);

        if (PreferenceHelper.getInstance().getBoolean(this, "IS_FIRST_LOGIN")) {
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        //ads
        Chartboost.onDestroy(this);


        // Matches the registration in onCreate, which stays in place while paused so that
        // permission results delivered before onResume are not lost.
        PermissionManager.getInstance().removeListener(this);

        // Clears the session token whenever the activity is destroyed.
        SessionManager.getInstance().setToken("");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 3 is the location permission request
        if (requestCode == 3) {
            // Recording that location was asked for makes requestLocationUpdates skip the system
            // prompt from then on, whatever the user answered.
            PreferenceHelper.getInstance().putBoolean(getBaseContext(), "is_permission_asked", true);
        }
        // Hands the result to the permission manager, which notifies its listeners, including this
        // activity's onPermissionGranted.
        PermissionManager.getInstance().dispatchResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored entirely while the call screen is showing.
        if (!isShowingFragment(CallFragment.class)) {
            handleBackNavigation();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets onStringChanged replay it through getIntent if session
        // data arrives later.
        setIntent(intent);

        CallManager.getInstance().setActivity(this);
        handleIntent(intent);
    }

    /**
     * Handles three cases: a single share (ACTION_SEND), a multiple image share
     * (ACTION_SEND_MULTIPLE), and any other non-VIEW intent that carries a "type" extra.
     * ACTION_VIEW intents are only cleared. For shares, the chat manager's pending-id list holds
     * the shared text or URIs and the message type filter records their kind for ForwardFragment.
     */
    void handleIntent(Intent intent) {
        if (intent != null) {

            SessionManager sessionManager = SessionManager.getInstance();
            String action = intent.getAction();
            String type = intent.getType();

            ChatManager chatManager = ChatManager.getInstance();
            if (Intent.ACTION_SEND.equals(action)) {
                if (type != null) {
                    Analytics.getInstance().logShare(type, "Single");
                    // Without a signed-in user the share is dropped and the splash screen becomes
                    // the only screen.
                    if (sessionManager.getCurrentUser() == null) {
                        showFragment(new SplashFragment(), false);
                        setIntent(null);
                        return;
                    }
                    // Emptied first so items from an earlier share are not forwarded again.
                    chatManager.getPendingIds().clear();
                    if (type.startsWith("text/")) {
                        String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
                        if (sharedText != null) {
                            chatManager.setMessageTypeFilter(ChatMessage.MessageType.Text);
                            // For text the shared string itself goes into the pending list, not an
                            // id or URI.
                            chatManager.getPendingIds().add(sharedText);
                            showFragment(new ForwardFragment(), true);
                        }
                    } else if (type.startsWith("image/")) {
                        Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                        if (imageUri != null) {
                            chatManager.setMessageTypeFilter(ChatMessage.MessageType.Image);
                            chatManager.getPendingIds().add(imageUri.toString());
                            showFragment(new ForwardFragment(), true);
                        }
                    } else if (type.startsWith("video/")) {
                        Uri videoUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                        if (videoUri != null) {
                            chatManager.setMessageTypeFilter(ChatMessage.MessageType.Video);
                            chatManager.getPendingIds().add(videoUri.toString());
                            showFragment(new ForwardFragment(), true);
                        }
                    } else {
                        chatManager.setMessageTypeFilter(null);
                    }
                }
            } else if (Intent.ACTION_SEND_MULTIPLE.equals(action)) {
                if (type != null) {
                    ArrayList<Uri> imageUris;
                    Analytics.getInstance().logShare(type, "Multiple");
                    chatManager.getPendingIds().clear();
                    if (type.startsWith("image/")) {
                        imageUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                        if (imageUris != null) {
                            chatManager.setMessageTypeFilter(ChatMessage.MessageType.Image);
                            // Every image URI is added in the order the sender listed them, then a
                            // single forward screen opens.
                            for (Uri imageUri : imageUris) {
                                chatManager.getPendingIds().add(imageUri.toString());
                            }
                            showFragment(new ForwardFragment(), true);
                        }
                    } else {
                        chatManager.setMessageTypeFilter(null);
                    }
                }
            } else if (!Intent.ACTION_VIEW.equals(action)) {
                String type2 = intent.getStringExtra("type");
                // Intents with no "type" extra, such as a plain launcher start, carry nothing to
                // route.
                if (type2 == null) {
                    setIntent(null);
                    return;
                }
                if (SessionManager.getInstance().getCurrentUser() == null) {
                    showFragment(new SplashFragment(), false);
                    setIntent(null);
                    return;
                }
                // Until the activity is resumed and logged in, the intent is handed to a
                // DeferredIntentRunnable 100 ms later, which routes it once (routing it here as
                // well opened its screen twice).
                if (!isActivityResumed() || !sessionManager.isLoggedIn()) {
                    DeferredIntentRunnable retryRunnable1 = new DeferredIntentRunnable(this, intent);
                    handler.postDelayed(retryRunnable1, 100);
                    setIntent(null);
                    return;
                }
                // "m" opens a chat, "f" a user profile, "c" runs a JSON action, "ongoingCall"
                // opens the call screen, and "gp" and "gc" both open the group post named by
                // "post_id". Any other value routes nowhere.
                switch (type2) {
                    case "m":
                        handleChatIntent(intent);
                        break;
                    case "f":
                        handleUserIntent(intent);
                        break;
                    case "c":
                        handleDataIntent(intent);
                        break;
                    case "ongoingCall":
                        CallType callType = null;
                        // The call screen is opened with a null call type and a null second
                        // argument.
                        CallManager.getInstance().showCallScreen(callType, null);
                        break;
                    case "gp": {
                        Bundle bundle = intent.getExtras();
                        String postKey = bundle.getString("post_id");
                        // The post is taken from the group repository's local store by its key; no
                        // network fetch happens here.
                        GroupPost post = GroupRepository.getInstance().getPostStore().get(postKey);
                        GroupPostFragment groupPostFragment = new GroupPostFragment();
                        groupPostFragment.setPost(post);
                        showFragment(groupPostFragment, true);
                        break;
                    }
                    case "gc": {
                        Bundle bundle = intent.getExtras();
                        String postKey = bundle.getString("post_id");
                        GroupPost post = GroupRepository.getInstance().getPostStore().get(postKey);
                        GroupPostFragment groupPostFragment = new GroupPostFragment();
                        groupPostFragment.setPost(post);
                        showFragment(groupPostFragment, true);
                        break;
                    }
                }
            }
            // Clearing the intent makes each intent route at most once, whether it arrived at
            // launch or through onNewIntent.
            setIntent(null);
        }
    }

    /**
     * Performs the Facebook Login of the user using Facebook user access token and Facebook user id
     *
     * @param info This object contains the Facebook user id and Facebook user access token
     */
    public void performFacebookLogin(FacebookLoginInfo info) {

        String userId = info.userId;
        String token = info.accessToken;

        FacebookLoginRequest facebookLoginRequest = new FacebookLoginRequest(userId, token, null);
        // The dialog cannot be cancelled, so the user cannot act on the screen while the login
        // request is pending; it is passed to ApiResponseCallback together with the credentials.
        ProgressDialog progressDialog = new ProgressDialog(this);

        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading...");
        progressDialog.show();

        facebookLoginRequest.callback = new ApiResponseCallback(this, progressDialog, userId, token);

        // Queued as a regular request; the outcome is handled only in the callback.
        RequestQueue.getInstance().addRegular(facebookLoginRequest);
    }

    /**
     * Parses the "dataJson" extra and passes it, together with the current user, to
     * ActionFactory.dispatch. A missing extra does nothing, and malformed JSON is only logged.
     */
    private void handleDataIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        String dataJson = bundle.getString("dataJson");
        if (dataJson != null) {
            User user = SessionManager.getInstance().getCurrentUser();
            try {
                ActionFactory.dispatch(user, new JSONObject(dataJson));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * When the chat is cached, it becomes the current conversation before ChatFragment is shown.
     * Otherwise the chat id is sent as the only id to fetchUsers, and ChatLoadCallback continues
     * with that id.
     */
    private void handleChatIntent(Intent intent) {
        String chatId = intent.getStringExtra("chat_id");
        intent.getLongExtra("ts", 0);
        if (chatId != null) {
            Chat chat = ChatManager.getInstance().getConversation(chatId);
            if (chat != null) {
                currentFragment = new ChatFragment();
                ChatManager.getInstance().setCurrentConversation(chat);
                showFragment(currentFragment, true);
            } else {
                List<String> ids = new ArrayList<>();
                ids.add(chatId);
                ChatManager.getInstance().fetchUsers(ids, new ChatLoadCallback(this, chatId));
            }
        }
    }

    private void handleUserIntent(Intent intent) {
        String userId = intent.getStringExtra("user_id");
        if (userId != null) {
            // A requester not known yet gets a placeholder, which the profile screen loads.
            User user = FriendManager.getInstance().getFriends().getOrCreate(userId);
            // The profile opens on top of the current screen, so back returns to it.
            ProfileFragment profileFragment = new ProfileFragment();
            profileFragment.setUser(user);
            showFragment(profileFragment, true);
        }
    }

    /**
     * Called after a back-stack pop so that the newly exposed BaseFragment rebuilds its toolbar
     * and runs onViewReady; other fragment types are left as they are.
     */
    void refreshFragment(Fragment fragment) {
        if (fragment != null) {
            if (fragment instanceof BaseFragment) {
                BaseFragment baseFragment = (BaseFragment) fragment;
                baseFragment.refreshToolbar();
                baseFragment.onViewReady();
            }
        }
    }

    /**
     * Updates fragment backstack and swaps current fragment with given Fragment.
     * If addToBackStack parameter => true then fragment will be added in back stack of activity else
     * all fragments will popped from backstack and given will be added to mainFrameLayout container
     *
     * @param fragment       Fragment which need to be added to mainFrameLayout container
     * @param addToBackStack Flag which defines to add fragment to backstack or not
     */

    public void showFragment(Fragment fragment, boolean addToBackStack) {

        try {

            // The full class name, package included, is searched for the lowercase text "initial".
            // A matching fragment keeps open dialogs and always replaces the container content.
            boolean isLanding = fragment.getClass().getName().contains("initial");
            if (!isLanding) {
                DialogUtils.dismissDialogs(this);
            }
            // The tag is the back-stack size before this commit; for example, with two entries
            // stacked, the new fragment is tagged "2".
            String tag = Integer.toString(getFragmentCount());

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // The cast requires a BaseFragment. Any other fragment throws, the exception is caught
            // below, and nothing is shown.
            List<Integer> animations = ((BaseFragment) fragment).getTransitionAnimations();
            if (animations != null) {
                // Index 0 is the enter animation and index 1 the exit animation; the same pair is
                // reused for the pop direction.
                fragmentTransaction.setCustomAnimations(animations.get(0), animations.get(1),
                        animations.get(0), animations.get(1));
            }

            // Adding keeps the fragment underneath alive in the container, so popping returns to
            // it without recreating it; replacing removes it.
            if (addToBackStack && !isLanding) {
                fragmentTransaction.add(R.id.mainFrameLayout, fragment, tag);
            } else {
                fragmentTransaction.replace(R.id.mainFrameLayout, fragment, tag);
            }
            // Without back-stack use, every stacked entry is popped before the commit, so the new
            // fragment becomes the only root screen.
            if (addToBackStack) {
                fragmentTransaction.addToBackStack(tag);
            } else {
                popAllFragments();
            }
            fragmentTransaction.commit();

            // DeferredFragmentShow gets the fragment 200 ms after the commit, once the transaction
            // has had time to run.
            DeferredFragmentShow retry = new DeferredFragmentShow(this, fragment);
            handler.postDelayed(retry, 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void handleBackNavigation() {

        // When Chartboost handles back (for example by closing its own ad), nothing else happens.
        if (!Chartboost.onBackPressed()) {
            // A chat opened as a root screen (empty back stack) returns to the chats list instead
            // of closing the app.
            if (getSupportFragmentManager().getBackStackEntryCount() == 0 && isShowingFragment(ChatFragment.class)) {
                currentFragment = new ChatsFragment();
                showFragment(currentFragment, false);
            } else if (getSupportFragmentManager().getBackStackEntryCount() == 1 && isShowingFragment(ForwardFragment.class) && !SettingsFragment.sharingInProgress) {
                finish();
            } else {
                try {
                    FragmentManager manager = getSupportFragmentManager();
                    if (manager.getBackStackEntryCount() > 0) {
                        int firstEntry = manager.getBackStackEntryCount() - 1;
                        FragmentManager.BackStackEntry first = manager.getBackStackEntryAt(firstEntry);
                        first.getName();
                    }
                    // Pops synchronously so that getCurrentFragment right after already sees the
                    // exposed screen.
                    boolean fragmentAvailable = getSupportFragmentManager().popBackStackImmediate();
                    Fragment fragment = getCurrentFragment();
                    refreshFragment(fragment);
                    if (fragment != null && fragment instanceof BaseFragment) {
                        if (!fragment.getClass().getName().contains("initial")) {
                            DialogUtils.dismissDialogs(this);
                        }
                    }

                    // When nothing could be popped, the activity finishes. As the task root with
                    // no pending intent, it first moves the task to the back.
                    if (!fragmentAvailable) {
                        if (isTaskRoot() && getIntent() == null) {
                            moveTaskToBack(true);
                            finish();
                        } else {
                            finish();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Gets the number of items on the back stack.
     *
     * @return Returns the number of items on the back stack.
     */
    public int getFragmentCount() {
        // Also supplies the tags used by showFragment.
        return getSupportFragmentManager().getBackStackEntryCount();
    }

    /**
     * Gets instance of currently visible fragment which added to mainFrameLayout
     *
     * @return instance of current level fragment
     */
    public Fragment getCurrentFragment() {
        // Returns the fragment in the main container; after add() calls this is the topmost one.
        return getMainFragment();
    }

    /**
     * This function pops all the fragments from back stack of the current fragment
     */

    public void popAllFragments() {
        // Each pop is immediate, so the count is re-read after every step and the loop ends at
        // zero.
        while (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStackImmediate();
        }
    }


    /**
     * Checks whether the specified Fragment visible currently or not
     *
     * @param cls the class of the specified Fragment
     * @return true if specified fragment is visible to user
     * else returns false
     */
    public boolean isShowingFragment(Class cls) {
        Fragment fragment = getCurrentFragment();
        // Uses isInstance, so subclasses of cls also match, unlike the exact class check in
        // findFragmentByClass.
        return fragment != null && cls.isInstance(fragment);
    }

    /**
     * Finds the specified Fragment from backstack based on given Class of Fragment
     *
     * @param cls the class of the Fragment which need to be found from backstack
     * @return Fragment object of the specified class if that is available in the backstack
     * else returns null
     */
    public Fragment findFragmentByClass(Class cls) {

        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        Fragment fragment;
        // Search in backstack from top(most recently added) to bottom(first added)
        for (int index = fragments.size() - 1; index >= 0; index--) {
            fragment = fragments.get(index);
            if (fragment != null && fragment.getClass().equals(cls)) {
                return fragment;
            }
        }
        return null;
    }

    /**
     * Checks whether the the specified Fragment available in backstack or not
     *
     * @param cls the class of the specified Fragment
     * @return true if specified Fragment available in backstack
     * else returns false
     */
    public boolean containsFragment(Class cls) {
        return findFragmentByClass(cls) != null;
    }

    /**
     * Called with the outcome of a session data load. On success it connects the socket, and when
     * an update screen is shown it stops there. Otherwise it restores the saved tab (Contacts when
     * none), replays the pending intent and posts both periodic runnables. Any other case shows
     * the error text.
     */
    @Override
    public void onStringChanged(String error) {
        User user = SessionManager.getInstance().getCurrentUser();
        if (error == null && user != null) {
            SocketManager.getInstance().connect();
            checkLoggedInUser();
            if (!checkAppUpdate()) {
                if (!restoreLastTab()) {
                    currentFragment = new ContactsFragment();
                    showFragment(currentFragment, false);
                }
                handleIntent(getIntent());
                handler.post(refreshRunnable);
                handler.post(timeoutRunnable);
            }
        } else {
            DialogUtils.showMessage(this, error);
        }
    }

    @Override
    public void onUserChanged(final User user) {
        if (user == null) {
            // Losing the user resets navigation to the landing screen as the only root.
            showFragment(new LandingFragment(), false);
        }
    }

    private void checkLoggedInUser() {
        if (SessionManager.getInstance().getCurrentUser() == null) {
        }
    }

    @Override
    public void onConversationChanged(String chatId, ChatManager.RefreshType type) {
        // Badges are refreshed only on the fragment in the container; the cast assumes it is a
        // BaseFragment.
        if (getCurrentFragment() != null) {
            ((BaseFragment) getCurrentFragment()).updateBadges();
        }
    }

    @Override
    public void onFriendChanged(User user, UserEventType eventType) {
        if (eventType == UserEventType.User) {
            checkLoggedInUser();
        }
    }

    @Override
    public void onMessage(Chat chat, ChatMessage message) {
        // Binds the message before showing the preview, so the preview never appears with stale
        // content.
        updateChatView(message, chat);
        updateChatVisibility(View.VISIBLE);
    }

    @Override
    public void onLocationUpdate(Location location) {
        // One fix is enough, so the listener is removed and tracking stops before the location is
        // sent.
        LocationTracker.getInstance().removeListener(this);

        LocationTracker.getInstance().stop();

        updateNearbyGroup(location);
    }


    @Override
    public void onPermissionGranted(int requestCode) {
        // 3 is the location permission request
        if (requestCode == 3) {
            // A cached fix is used at once; otherwise tracking starts and the fix arrives through
            // onLocationUpdate while the activity is registered.
            Location bestLastLocation = LocationTracker.getInstance().getBestLastLocation();
            if (bestLastLocation == null) {
                LocationTracker.getInstance().start(this);
            } else {
                updateNearbyGroup(bestLastLocation);
            }
        }
    }

    @Override
    public void onPermissionDenied(int requestCode) {

    }


    public void showInterstitialAd() {
        boolean isAdFree = PreferenceHelper.getInstance().getBoolean(this,removeAdsKey);
        if (!isAdFree) {
         final AdRequest adRequest = new AdRequest.Builder().build();
        // When the ad is not ready, a load starts unless one is already running, so a later call
        // can show it.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
            if (!interstitialAd.isLoading()) {
                interstitialAd.loadAd(adRequest);
            }
        }
        }
    }

 public void refreshDataSync(){
     boolean isAdFree = PreferenceHelper.getInstance().getBoolean(this,removeAdsKey);
     if (!isAdFree) {
            // The purchase flow starts only while ads are still enabled.
            dataSync.launchPurchaseFlow();
    }
 }

    public void updateChatView(ChatMessage message, Chat chat) {
        floatingMessageView.bind(chat, message);
    }

    public void updateChatVisibility(int visibility) {
        // show or hide runs only on an actual change, so repeated calls with the same value do
        // nothing.
        if (visibility != floatingMessageView.getVisibility()) {
            if (visibility == View.VISIBLE) {
                floatingMessageView.show();
            } else {
                floatingMessageView.hide();
            }
        }
    }

    public void requestContactPermission() {
        SessionManager sessionManager = SessionManager.getInstance();
        // The session manager is called only when READ_CONTACTS is already granted; this method
        // itself never prompts.
        if (PermissionManager.hasPermission(this, Manifest.permission.READ_CONTACTS)) {
            sessionManager.requestContactsPermission(getBaseContext());
        }

    }

    /**
     * Shows the update screen when the app version differs from the server's.
     *
     * @return true if the update screen was shown
     */
    private boolean checkAppUpdate() {
        boolean updateShown = false;
        SessionManager sessionManager = SessionManager.getInstance();
        // Any difference from the server version is considered here; only minor and major
        // differences can show the screen.
        if (sessionManager.compareServerVersion() != Version.Difference.EqualsToServer) {
            Version.Difference status = sessionManager.compareServerVersion();
            Date now = new Date();
            long lastNotified = PreferenceHelper.getInstance().getLong(this, "UPDATE_NOTIFICATION_DATE");
            // Minor updates are shown at most once a day, major ones every time
            if (status == Version.Difference.MinorDifference && (now.getTime() - lastNotified) / 86400000L >= 1L
                    || status == Version.Difference.MajorDifference) {
                UpdateFragment updateFragment = new UpdateFragment();
                updateFragment.onChange(status);
                // The update screen replaces the whole stack, so onStringChanged skips tab
                // restoring and intent routing.
                showFragment(updateFragment, false);
                updateShown = true;
            }
        }
        return updateShown;
    }

    /**
     * Starts location updates if permitted, otherwise asks for the location permissions once.
     */
    final void requestLocationUpdates() {
        if (SessionManager.getInstance().getCurrentUser() != null) {
            // Both fine and coarse location must be granted. Otherwise the request (code 3) is
            // made at most once, because onRequestPermissionsResult stores "is_permission_asked".
            if (PermissionManager.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    && PermissionManager.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                LocationTracker.getInstance().start(this);
                LocationTracker.getInstance().addListener(this);
            } else if (!PreferenceHelper.getInstance().getBoolean(getBaseContext(), "is_permission_asked")) {
                PermissionManager.getInstance().requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION}, 3, false, null);
            }
        }
    }


    public void refreshChatView() {
        Chat chat = ChatManager.getInstance().getCurrentConversation();
        // Hides the preview when it is visible and shows the conversation that is now open. The
        // current conversation must be non-null whenever the preview holds a chat.
        if (floatingMessageView.getChat() != null && floatingMessageView.getVisibility() == View.VISIBLE && floatingMessageView.getChat().getId().equals(chat.getId())) {
            floatingMessageView.hide();
        }

    }

    /*This method updates user location in server*/
    private void updateNearbyGroup(Location location) {
        PreferenceHelper pref = PreferenceHelper.getInstance();
        Boolean isLocationChanged = false;
        // The coordinates are narrowed to float for GeoPoint.
        GeoPoint newLocation = new GeoPoint((float) location.getLatitude(), (float) location.getLongitude());
        String lastLoc = pref.getString(getApplicationContext(), "lastLocation");
        // With no stored location, this is the first report and it is sent with a changed flag of
        // false.
        if (!lastLoc.isEmpty()) {
            Pair<GeoPoint, Long> pair = CommonUtils.jsonToLocation(lastLoc);
            // The stored value is parsed into a point and a timestamp; longitude is passed before
            // latitude to match the parameter order.
            isLocationChanged = isLocationChanged(pair.first.getLongitude(), pair.first.getLatitude(), pair.second, newLocation);
            // A null result means the last report is under 5 minutes old, so tracking stops and
            // nothing is sent.
            if (isLocationChanged == null) {
                LocationTracker.getInstance().stop();
                return;
            }
        }
        UpdateLocationRequest request = new UpdateLocationRequest(newLocation, isLocationChanged);
        // LocationUpdateCallback is given the new point and the preferences for handling the
        // server's reply.
        request.callback = new LocationUpdateCallback(this, newLocation, pref);
        RequestQueue.getInstance().addRegular(request);
    }

    public Fragment getMainFragment() {
        // Looks up the fragment by the container id, which matches the most recently added
        // fragment in that container.
        return getSupportFragmentManager().findFragmentById(R.id.mainFrameLayout);
    }


    /*Returns null within 5 minutes of the last update, else whether the location moved more than 1 km*/
    private Boolean isLocationChanged(float oldLong, float oldLat, long oldTs, GeoPoint newLocation) {
        // Boxed so that it can carry three results: null (too soon), true (moved) and false (not
        // moved).
        Boolean status;
        long ts = new Date().getTime();
        int timeout = 5 * 60 * 1000;
        // For example, a last report 3 minutes old gives null whatever the distance; 10 minutes
        // old with 1500 m between the points gives true, and with 800 m gives false.
        if ((ts - oldTs) < timeout)
            status = null;
        else {
            float[] results = new float[1];
            Location.distanceBetween(newLocation.getLatitude(), newLocation.getLongitude(), oldLat, oldLong, results);
            if (results[0] > 1000)
                status = true;
            else
                status = false;
        }
        return status;
    }

    public void showGroupGuide(int guideNum) {
        final RelativeLayout layout = (RelativeLayout) findViewById(R.id.group_guide_view);
        // The overlay is shown and brought in front before the text is set, so any guideNum other
        // than 0, 1 or 2 shows it with its previous text and listeners.
        layout.setVisibility(View.VISIBLE);
        layout.bringToFront();

        Button btnCancel = (Button) findViewById(R.id.btnCancel);
        TextView txtTop = (TextView) findViewById(R.id.txtTop);
        TextView txtBottom = (TextView) findViewById(R.id.txtBottom);

        if (guideNum == 0) {
            txtTop.setText("Join Public groups to connect with people locally.");
            txtBottom.setText("\u2022 Ask questions, share photos & post comments in your locality.\n\n" +
                    "\u2022 Anyone can join public group instantly.\n\n" +
                    "\u2022 Quickly search for any location & join the group.\n\n" +
                    "\u2022 Create sub-groups according to your interests.");

            btnCancel.setOnClickListener(new PublicGroupGuideCancelListener(MainActivity.this, layout));
            layout.setOnClickListener(new PublicGroupGuideTapListener(MainActivity.this, layout));
        } else if (guideNum == 1) {
            txtTop.setText("Join Private groups to start discussion,share photos & post comments in your locality.");
            txtBottom.setText("\u2022 Invite your friends, family or colleagues.\n\n" +
                    "\u2022 Only the invited friends can join and view the group.\n\n" +
                    "\u2022 Private groups are completely hidden from group searches.\n\n" +
                    "");

            btnCancel.setOnClickListener(new PrivateGroupGuideCancelListener(MainActivity.this, layout));
            layout.setOnClickListener(new PrivateGroupGuideTapListener(MainActivity.this, layout));
        } else if (guideNum == 2) {
            txtTop.setText("Join Private groups to start discussion,share photos & post comments in your locality.");
            txtBottom.setText("\u2022 Invite your friends, family or colleagues.\n\n" +
                    "\u2022 Only the invited friends can join and view the group.\n\n" +
                    "\u2022 Private groups are completely hidden from group searches.\n\n" +
                    "");

            btnCancel.setOnClickListener(new GroupInviteGuideCancelListener(MainActivity.this, layout));
            layout.setOnClickListener(new GroupInviteGuideTapListener(MainActivity.this, layout));
        }
    }

    /**
     * Restores last selected tab based on tab label value in PreferenceHelper
     *
     * @return true if a known tab was restored
     * else returns false
     */
    private boolean restoreLastTab() {
        // The label is compared without regard to case; an empty or unknown label returns false
        // and the caller falls back to Contacts.
        String tabLabel = getSelectedTab();

        if (TextUtils.isEmpty(tabLabel)) {
            return false;
        } else if (tabLabel.equalsIgnoreCase("GroupTab")) {
            currentFragment = new GroupsFragment();
            showFragment(currentFragment, false);
            return true;
        } else if (tabLabel.equalsIgnoreCase("SettingsTab")) {
            currentFragment = new SettingsFragment();
            showFragment(currentFragment, false);
            return true;
        } else if (tabLabel.equalsIgnoreCase("ContactTab")) {
            showContactTab();
            return true;
        } else if (tabLabel.equalsIgnoreCase("ChatTab")) {
            showChatTab();
            return true;
        } else if (tabLabel.equalsIgnoreCase("CallTab")) {
            showCallTab();
            return true;
        }
        return false;
    }

    /**
     * shows contact screen
     */
    private void showContactTab() {
        currentFragment = new ContactsFragment();
        showFragment(currentFragment, false);
    }

    private void showChatTab() {
        currentFragment = new ChatsFragment();
        showFragment(currentFragment, false);
    }

    /**
     * shows call screen
     */
    private void showCallTab() {
        currentFragment = new CallsFragment();
        showFragment(currentFragment, false);
    }

    /**
     * get the selected bottom tab from the preference helper
     *
     * @return label of the selected tab
     */
    private String getSelectedTab() {
        // Reads the label stored under "SELECTED_TAB", which restoreLastTab maps to a screen.
        return PreferenceHelper.getInstance().getString(this, "SELECTED_TAB");
    }


    public void hideAds() {
        // The spacer is hidden together with the banner, so no empty gap is left where the ad was.
        bannerAd.setVisibility(View.GONE);
        viewSpace.setVisibility(View.GONE);
    }
}
