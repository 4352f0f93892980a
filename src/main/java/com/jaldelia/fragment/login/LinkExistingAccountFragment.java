/*
 * Lets a user who signed in through Facebook or Account Kit attach that login to an existing
 * username and password. The listeners built in createContentView call back into the
 * package-private fields and refresh, which sends the link request. The screen depends on the
 * FacebookLoginInfo held by SessionManager. It saves that info in its instance state and restores
 * it if the session has lost it. While resumed, it listens for SessionManager data changes.
 */
package com.jaldelia.fragment.login;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jaldelia.R;
import com.jaldelia.activity.DialogUtils;
import com.jaldelia.core.PreferenceHelper;
import com.jaldelia.data.FacebookLoginInfo;
import com.jaldelia.data.user.User;
import com.jaldelia.fragment.BaseFragment;
import com.jaldelia.manager.SessionManager;
import com.jaldelia.network.RequestQueue;
import com.jaldelia.network.account.FacebookRegisterRequest;

public class LinkExistingAccountFragment extends BaseFragment implements
        SessionManager.DataListener {

    /**
     * Package-private so the listeners in this package can read the typed text.
     */
    EditText usernameEditText;
    TextView usernameLengthView;
    EditText passwordEditText;
    private View registerLayout;
    private boolean enabled = true;
    private ProgressDialog progressDialog;

    @Override
    protected View createContentView(LayoutInflater inflater,
                                     ViewGroup container, Bundle savedInstanceState) {
        // Restores the login info only when the session has lost it and a saved state exists. If
        // that saved state holds no info, no view is built and null is returned.
        if (SessionManager.getInstance().getFacebookLoginInfo() == null
                && savedInstanceState != null) {
            FacebookLoginInfo info = savedInstanceState
                    .getParcelable("facebookLoginInfo");
            if (info == null) {
                return null;
            } else {
                SessionManager.getInstance().setFacebookLoginInfo(info);
            }
        }

        View view = inflater.inflate(R.layout.link_existing_account_fragment,
                container, false);

        usernameEditText = (EditText) view.findViewById(R.id.usernameEditText);
        usernameLengthView = (TextView) view
                .findViewById(R.id.usernameCharsLengthTextView);
        passwordEditText = (EditText) view.findViewById(R.id.passwordEditText);
        registerLayout = view.findViewById(R.id.registerLayout);

        view.findViewById(R.id.backButton).setOnClickListener(
                new LinkAccountBackClickListener(this));
        view.findViewById(R.id.loginButton).setOnClickListener(
                new LinkAccountLoginClickListener(this, view));

        usernameEditText
                .addTextChangedListener(new LinkUsernameWatcher(this));

        // Done or Enter on the password field starts the same request as the login button does.
        passwordEditText.setOnEditorActionListener(new PasswordEditorActionListener(this, view));

        registerLayout.setOnClickListener(new RegisterLayoutClickListener(this));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only between onResume and onPause, so session string changes close the
        // progress dialog only while this screen is in front.
        SessionManager.getInstance().addDataListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        SessionManager.getInstance().removeDataListener(this);
        DialogUtils.dismissDialog(progressDialog);
    }

    /**
     * Sends the link request with the typed username and password, using empty strings if a field
     * has no text. It also sends the token and permission flag from the session's login info, and
     * sets IS_FIRST_LOGIN to true first. The session must hold login info, because its fields are
     * read without a check.
     */
    final void refresh() {
        SessionManager sessionManager = SessionManager.getInstance();
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance();
        String userName = usernameEditText.getText() == null ? "" :
                usernameEditText.getText().toString();
        String password = passwordEditText.getText() == null ? "" :
                passwordEditText.getText().toString();
        preferenceHelper.putBoolean(getContext(), "IS_FIRST_LOGIN", true);
        FacebookLoginInfo info = sessionManager.getFacebookLoginInfo();
        String accessToken = info.accessToken;
        boolean permissionsGranted = info.permissionsGranted;
        FacebookRegisterRequest request = new FacebookRegisterRequest(userName, password, accessToken,
                permissionsGranted);
        // The listener keeps this same info object, so the login it performs uses the userId and
        // token the request was built from.
        request.callback = new LinkAccountResponseListener(this, info, sessionManager);
        RequestQueue.getInstance().addRegular(request);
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

    @Override
    public void onStringChanged(String text) {
        DialogUtils.dismissDialog(progressDialog);
    }

    @Override
    public void onUserChanged(User user) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved only when present, which is what lets createContentView bring it back after the
        // fragment is recreated.
        if (SessionManager.getInstance().getFacebookLoginInfo() != null) {
            outState.putParcelable("facebookLoginInfo",
                    SessionManager.getInstance().getFacebookLoginInfo());
        }
    }
}
