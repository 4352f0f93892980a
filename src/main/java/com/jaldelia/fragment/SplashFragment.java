/*
 * Startup screen that restores a saved login without user input. Each resume calls refresh.
 * refresh sends a token login when a token is stored, and otherwise falls back to
 * checkAccountCredentials. That method sends an account-id and access-token login, or opens
 * LandingFragment when the pair is not stored. TokenResultCallback and AccountResultCallback
 * handle the replies and call back into these two methods, so those methods and progressDialog are
 * shared with them.
 */
package com.jaldelia.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaldelia.R;
import com.jaldelia.activity.DialogUtils;
import com.jaldelia.core.PreferenceHelper;
import com.jaldelia.fragment.login.LandingFragment;
import com.jaldelia.network.HttpRequest;
import com.jaldelia.network.RequestQueue;
import com.jaldelia.network.account.FacebookLoginRequest;

import java.util.List;

public class SplashFragment extends BaseFragment {
    /**
     * Dismissed on pause, when falling through to LandingFragment, and by both result callbacks.
     */
    ProgressDialog progressDialog;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.splash_fragment, container, false);
        setTitle2("Contacts");
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        DialogUtils.dismissDialog(progressDialog);
    }

    @Override
    public List<Integer> getTransitionAnimations() {
        return null;
    }

    final void refresh() {
        PreferenceHelper helper = PreferenceHelper.getInstance();
        // Stored values are read again on every call, so a retry picks up anything saved in the
        // meantime.
        String token = helper.getString(getContext(), "token");
        Boolean accountKitEnabled = helper.getBoolean(getContext(), "account_kit");
        // Example: with a stored token, the request is FacebookLoginRequest(null, null, token);
        // with an empty token, the credential pair is tried instead.
        if (!token.isEmpty()) {
            HttpRequest request = new FacebookLoginRequest(null, null, token);
            // The callback is set before queueing, so the reply reaches TokenResultCallback.
            request.callback = new TokenResultCallback(this, accountKitEnabled);
            RequestQueue.getInstance().addRegular(request);
        } else
            checkAccountCredentials();

    }

    final void checkAccountCredentials() {
        PreferenceHelper helper = PreferenceHelper.getInstance();
        String accountId = helper.getString(getContext(), "account_id");
        String accessToken = helper.getString(getContext(), "access_token");
        Boolean accountKitEnabled = helper.getBoolean(getContext(), "account_kit");
        // Both values must be non-empty; one alone counts as having no credentials and leads to
        // LandingFragment.
        if (!accountId.isEmpty() && !accessToken.isEmpty()) {
            HttpRequest request = new FacebookLoginRequest(accountId, accessToken, null);
            request.callback = new AccountResultCallback(this, accountKitEnabled);
            RequestQueue.getInstance().addRegular(request);
        } else {
            DialogUtils.dismissDialog(progressDialog);
            pushFragment(new LandingFragment(), false);
        }
    }

    @Override
    public boolean requiresLogin() {
        return false;
    }

    @Override
    public boolean showBottomBar() {
        return false;
    }

    @Override
    public boolean showTopBar() {
        return false;
    }
}
