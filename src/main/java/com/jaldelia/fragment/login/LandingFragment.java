/*
 * Shows the first screen a signed-out user sees: a paged carousel with a dot indicator and three
 * login buttons. The email and phone buttons launch AccountKitActivity through
 * startAccountKitLogin, and the Facebook button goes through the Facebook LoginManager. Both paths
 * come back through onActivityResult. Results tagged with accountKitRequestCode are unpacked here
 * into a FacebookLoginInfo stored on SessionManager, and every other result is handed to the
 * Facebook callback manager. The screen needs no login and hides both bars.
 */
package com.jaldelia.fragment.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.accountkit.AccessToken;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.LoginType;
import com.facebook.login.LoginManager;
import com.viewpagerindicator.CirclePageIndicator;
import com.jaldelia.R;
import com.jaldelia.activity.DialogUtils;
import com.jaldelia.adapter.LandingPagerAdapter;
import com.jaldelia.data.FacebookLoginInfo;
import com.jaldelia.fragment.BaseFragment;
import com.jaldelia.manager.Analytics;
import com.jaldelia.manager.SessionManager;

import java.util.List;

/**
 * A landing fragment
 */
public class LandingFragment extends BaseFragment {
    /**
     * Set by the email and phone listeners just before the Account Kit flow starts. Being static,
     * it holds the last choice for every instance of this fragment.
     */
    public static String loginMethod = "";
    private CirclePageIndicator pageIndicator;
    private ViewPager viewPager;
    private CallbackManager callbackManager;

    /**
     * Created with the fragment, so it posts to the thread that built it. It is used only to run
     * resumeRunnable after a delay.
     */
    private Handler handler = new Handler();
    private Runnable resumeRunnable = new LandingResumeRunnable(this);

    /**
     * The request code that onActivityResult compares against to tell an Account Kit result from a
     * Facebook login result.
     */
    public static int accountKitRequestCode = 99;   // app defined constant

    @Override
    public void onCreate(Bundle savedInstanceState) {
        FacebookSdk.sdkInitialize(getActivity());  //Facebook SDK Initialization
        // The callback manager must exist before any activity result arrives, because
        // onActivityResult passes every non-Account-Kit result to it.
        callbackManager = CallbackManager.Factory.create();  //Facebook's Callback Manager for handling sign-in attempt status
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookLoginCallback(this));
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View createContentView(LayoutInflater inflater,
                                     ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.landing_fragment, container, false);
        //initialize ViewPager and CirclePageIndicator
        viewPager = (ViewPager) view.findViewById(R.id.landingViewPager);
        pageIndicator = (CirclePageIndicator) view.findViewById(R.id.pagerIndicator);

        LandingPagerAdapter adapter = new LandingPagerAdapter(getContext());
        viewPager.setAdapter(adapter);  //add an adapter to ViewPager

        pageIndicator.setFillColor(Color.parseColor("#3399ff"));    //change circle color
        pageIndicator.setViewPager(viewPager);

        // Each listener keeps this fragment and calls back into it. Email and phone share
        // startAccountKitLogin and differ only in the LoginType and method name they set.
        view.findViewById(R.id.loginWithEmail).setOnClickListener(new EmailLoginClickListener(this));
        view.findViewById(R.id.loginWithPhone).setOnClickListener(new PhoneLoginClickListener(this));
        view.findViewById(R.id.loginWithFacebook).setOnClickListener(new FacebookLoginClickListener(this));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.getInstance().logLandingScreenVisited();
        // Closes any dialog that is still open each time the landing screen comes back to the
        // front.
        DialogUtils.dismissDialogs(getActivity());
    }

    /**
     * Builds an Account Kit configuration for the given login type that asks for a token response
     * and uses the app theme and app-name title. It then starts AccountKitActivity for a result
     * tagged with accountKitRequestCode.
     */
    void startAccountKitLogin(View v, LoginType loginType) {
        final Intent intent = new Intent(getActivity(), AccountKitActivity.class);
        AccountKitConfiguration.AccountKitConfigurationBuilder configurationBuilder =
                new AccountKitConfiguration.AccountKitConfigurationBuilder(loginType, AccountKitActivity.ResponseType.TOKEN)
                .a(R.style.accountKitTheme).setTitleType(AccountKitActivity.TitleType.APP_NAME).a(true);
        intent.putExtra(AccountKitActivity.n_4, configurationBuilder.build());
        startActivityForResult(intent, accountKitRequestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // dismiss any leftover dialogs shortly after returning from a login screen
        handler.postDelayed(resumeRunnable, 3000);
        // The delayed dismissal above is queued for every result, whichever branch runs next.
        if (requestCode == accountKitRequestCode) {
            // With no intent data, nothing is stored and no dialog is dismissed here.
            if (data != null) {
                // Read by its string key. The cast assumes the extra holds an
                // AccountKitLoginResult.
                AccountKitLoginResult loginResult = (AccountKitLoginResult) data.getParcelableExtra("account_kit_log_in_result");
                DialogUtils.dismissDialogs(getContext());

                AccessToken accessToken = loginResult.a();
                // Only a result that carries an access token is stored. Its two strings become
                // userId and accessToken, and permissionsGranted is set to true.
                if (accessToken != null) {
                    String accountKitId = accessToken.a();
                    String mAccessToken = accessToken.d();
                    FacebookLoginInfo loginInfo = new FacebookLoginInfo();
                    loginInfo.userId = accountKitId;
                    loginInfo.accessToken = mAccessToken;
                    loginInfo.permissionsGranted = true;
                    SessionManager.getInstance().setFacebookLoginInfo(loginInfo);

                }
            }
        } else {
            // Every other request code, including the Facebook login's, goes to the callback
            // manager so FacebookLoginCallback can act on it.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public List<Integer> getTransitionAnimations() {
        return null;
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
    public boolean requiresLogin() {
        return false;
    }
}
