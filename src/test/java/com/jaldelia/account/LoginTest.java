package com.jaldelia.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.FacebookActivity;
import com.facebook.accountkit.AccessToken;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.jaldelia.AppTestBase;
import com.jaldelia.R;
import com.jaldelia.activity.MainActivity;
import com.jaldelia.fragment.contacts.ContactsFragment;
import com.jaldelia.fragment.login.LandingFragment;
import com.jaldelia.fragment.login.LinkExistingAccountFragment;
import com.jaldelia.fragment.login.RegisterUsernameFragment;
import com.jaldelia.manager.SessionManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Logging in through the sign-in stand-ins, registering a username or linking an account. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestBase {

    /** From the welcome screen to the landing screen, then through Account Kit's phone log-in. */
    private static MainActivity logInByPhone(ActivityController<MainActivity> controller, String phone) throws Exception {
        MainActivity activity = controller.get();
        waitUntil(() -> screen(activity) instanceof LandingFragment);
        screen(activity).getView().findViewById(R.id.loginWithPhone).performClick();
        AccountKitActivity.setInputForTest(phone);
        runStartedActivity(controller);
        return activity;
    }

    @Test
    public void phoneLogInOfANewAccountChoosesAFreeUsernameAndShowsTheMainScreen() throws Exception {
        // Registering taken1 beforehand makes the availability check report it as taken.
        server.api().createUser("taken1", "secret", "acc-taken1");
        MainActivity activity = logInByPhone(launch(), "+1 555 0101");
        waitUntil(() -> screen(activity) instanceof RegisterUsernameFragment);

        View view = screen(activity).getView();
        TextView available = view.findViewById(R.id.availableTextView);
        View next = view.findViewById(R.id.nextButton);
        ((EditText) view.findViewById(R.id.usernameEditText)).setText("taken1");
        // The availability check finishes asynchronously, so the test waits for the message rather
        // than reading it at once.
        waitUntil(() -> "This name is not available.".contentEquals(available.getText()) && available.getVisibility() == View.VISIBLE);
        // While the typed name is taken, the next button must stay hidden.
        assertFalse(next.getVisibility() == View.VISIBLE);

        ((EditText) view.findViewById(R.id.usernameEditText)).setText("newcomer1");
        waitUntil(() -> next.getVisibility() == View.VISIBLE);
        next.performClick();
        waitUntil(() -> screen(activity) instanceof ContactsFragment);

        JSONObject user = server.api().findUser("newcomer1");
        assertNotNull(user);
        // The expected account id is the one AccessToken.fromInput gives for the phone number with
        // its spaces removed.
        assertEquals(AccessToken.fromInput("+15550101").a(), user.getString("account_id"));
        assertEquals("newcomer1", SessionManager.getInstance().getCurrentUser().getUsername());
    }

    @Test
    public void enterOnTheKeyboardRegistersAFreeUsernameOnce() throws Exception {
        MainActivity activity = logInByPhone(launch(), "+1 555 0104");
        waitUntil(() -> screen(activity) instanceof RegisterUsernameFragment);

        View view = screen(activity).getView();
        EditText username = view.findViewById(R.id.usernameEditText);
        username.setText("newcomer4");
        waitUntil(() -> view.findViewById(R.id.nextButton).getVisibility() == View.VISIBLE);
        // A hardware Enter, down then up, sends the name once: no second request is refused as taken.
        username.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        username.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        waitUntil(() -> screen(activity) instanceof ContactsFragment);
        // With no dialog showing, no second register request was refused as taken.
        assertEquals(null, dialogMessage());
        assertEquals("newcomer4", SessionManager.getInstance().getCurrentUser().getUsername());
    }

    @Test
    public void facebookLogInOfAKnownAccountGoesStraightToTheMainScreen() throws Exception {
        JSONObject known = server.api().createUser("fbuser2", "secret", "fb-2002");
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();
        waitUntil(() -> screen(activity) instanceof LandingFragment);
        screen(activity).getView().findViewById(R.id.loginWithFacebook).performClick();
        FacebookActivity.setInputForTest("fb-2002");
        runStartedActivity(controller);
        waitUntil(() -> screen(activity) instanceof ContactsFragment);
        assertEquals(known.getString("_id"), SessionManager.getInstance().getCurrentUser().getId());
    }

    @Test
    public void linkingAnExistingAccountRefusesAWrongPasswordAndTakesTheRightOne() throws Exception {
        // This account has a password but no account id, so it can only be linked by username and
        // password.
        JSONObject existing = server.api().createUser("linked3", "secret", null);
        MainActivity activity = logInByPhone(launch(), "+1 555 0103");
        waitUntil(() -> screen(activity) instanceof RegisterUsernameFragment);
        screen(activity).getView().findViewById(R.id.clickHereTextView).performClick();
        waitUntil(() -> screen(activity) instanceof LinkExistingAccountFragment);

        View view = screen(activity).getView();
        ((EditText) view.findViewById(R.id.usernameEditText)).setText("linked3");
        ((EditText) view.findViewById(R.id.passwordEditText)).setText("wrong-password");
        view.findViewById(R.id.loginButton).performClick();
        waitUntil(() -> "Username didn't exist or existing username is registered without password".equals(dialogMessage()));
        // The backend record has not gained an account id, so a wrong password links nothing. This
        // same object is read again after the link, which shows it reflects the backend's record.
        assertFalse(existing.has("account_id"));
        // The error dialog is dismissed before retrying. The link screen stays, so the same field
        // views are reused.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);

        ((EditText) view.findViewById(R.id.passwordEditText)).setText("secret");
        view.findViewById(R.id.loginButton).performClick();
        waitUntil(() -> screen(activity) instanceof ContactsFragment);
        // After the right password, the phone's account id is stored on the existing record and
        // the app logs in as that user.
        assertEquals(AccessToken.fromInput("+15550103").a(), existing.getString("account_id"));
        assertEquals(existing.getString("_id"), SessionManager.getInstance().getCurrentUser().getId());
    }

    @Test
    public void aBlockedAccountIsToldSoAndStaysOnTheLandingScreen() throws Exception {
        // The account id is the one the phone log-in below produces, so the backend matches this
        // blocked user.
        JSONObject blocked = server.api().createUser("blocked8", "secret", AccessToken.fromInput("+15550108").a());
        blocked.put("is_blocked", true);
        MainActivity activity = logInByPhone(launch(), "+1 555 0108");
        waitUntil(() -> "Your account has been blocked.".equals(dialogMessage()));
        waitUntil(() -> screen(activity) instanceof LandingFragment);
        assertFalse(SessionManager.getInstance().isLoggedIn());
        // Neither a session nor the sign-in info is kept after the refusal.
        assertEquals(null, SessionManager.getInstance().getFacebookLoginInfo());
    }
}
