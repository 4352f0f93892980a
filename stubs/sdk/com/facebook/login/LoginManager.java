// Stand-in for the Facebook SDK's LoginManager (a = logInWithReadPermissions, b = logOut). Login
// opens the stand-in FacebookActivity for result; its result, fed back through the CallbackManager,
// reaches the registered FacebookCallback with an AccessToken made from the id the user typed.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    /** The Facebook SDK's request code for login (CallbackManagerImpl.RequestCodeOffset.Login). */
    public static final int LOGIN_REQUEST_CODE = 64206;

    private static LoginManager instance;

    public static synchronized LoginManager getInstance() {
        if (instance == null) instance = new LoginManager();
        return instance;
    }

    /**
     * Casts without a check, so another CallbackManager throws ClassCastException; the SDK throws
     * FacebookException instead.
     */
    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManager.Impl) callbackManager).registerCallback(LOGIN_REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                return onLoginResult(resultCode, data, callback);
            }
        });
    }

    /** logInWithReadPermissions */
    public void a(Fragment fragment, Collection<String> permissions) {
        fragment.startActivityForResult(loginIntent(fragment.getActivity(), permissions), LOGIN_REQUEST_CODE);
    }

    private static Intent loginIntent(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(activity, FacebookActivity.class);
        intent.putStringArrayListExtra(FacebookActivity.EXTRA_PERMISSIONS,
                new ArrayList<>(permissions != null ? permissions : new ArrayList<String>()));
        return intent;
    }

    boolean onLoginResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        if (resultCode == Activity.RESULT_CANCELED) {
            if (callback != null) callback.onCancel();
            return true;
        }
        String userId = data != null ? data.getStringExtra(FacebookActivity.EXTRA_USER_ID) : null;
        if (resultCode != Activity.RESULT_OK || userId == null || userId.isEmpty()) {
            if (callback != null) callback.onError(new FacebookException("Unexpected call to LoginManager.onActivityResult"));
            return true;
        }
        ArrayList<String> permissions = data.getStringArrayListExtra(FacebookActivity.EXTRA_PERMISSIONS);
        AccessToken token = AccessToken.forUser(userId, permissions != null ? permissions : new ArrayList<String>());
        AccessToken.setCurrentAccessToken(token);
        if (callback != null) callback.onSuccess(new LoginResult(token));
        return true;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    /** logOut */
    public void b() {
        logOut();
    }
}
