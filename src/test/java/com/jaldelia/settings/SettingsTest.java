/*
 * Walks a logged-in user through the Settings tab. It changes last-seen and friend-request privacy
 * in single-choice dialogs, checking both the label and the secrecy the server stores. It opens
 * About with its FAQ and privacy pages, then taps feedback, rate and share. The choose helper
 * clicks a row in whichever dialog is newest, and every tap goes through the base class helper,
 * which first idles the main looper past the rows' one-second tap guard.
 */
package com.jaldelia.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldelia.R;
import com.jaldelia.activity.MainActivity;
import com.jaldelia.fragment.AccountSettingsFragment;
import com.jaldelia.fragment.SettingsFragment;
import com.jaldelia.fragment.webpage.AboutFragment;
import com.jaldelia.fragment.webpage.WebViewFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Account privacy, about and web pages, feedback, rate and share from the Settings tab. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends SettingsTestBase {

    /** Picks a row of the single-choice dialog that is showing. */
    private static void choose(int row) {
        // Only the newest dialog is used, so the one opened by the row click must be showing; in
        // both privacy dialogs row 0 is Everyone and row 1 is Nobody.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        // The adapter builds a view for the row, which is passed with the row number as both
        // position and id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    @Test
    public void lastSeenAndFriendRequestPrivacyAreSentAndShown() throws Exception {
        MainActivity activity = session("privy", false).get();
        tap(view(openSettings(activity), R.id.rlAccountSettings));
        AccountSettingsFragment account = await(activity, AccountSettingsFragment.class);
        TextView lastSeen = view(account, R.id.tvlastseenSlcn);
        TextView friendRequests = view(account, R.id.tvFrndrqstSlcn);
        assertEquals("Everyone", lastSeen.getText().toString());
        assertEquals("Everyone", friendRequests.getText().toString());
        // Read once; the later checks pass only if the server updates this same object in place.
        JSONObject secrecy = server.api().findUser("privy").getJSONObject("secrecy");

        view(account, R.id.rlLastSeen).performClick();
        choose(1);
        waitUntil(() -> "Nobody".equals(lastSeen.getText().toString()));
        // Choosing Nobody stores last_seen as false.
        assertEquals(false, secrecy.getBoolean("last_seen"));

        view(account, R.id.rlFrndRqst).performClick();
        choose(1);
        waitUntil(() -> "Nobody".equals(friendRequests.getText().toString()));
        // Friend requests store Nobody as the number 1, not as a boolean.
        assertEquals(1, secrecy.getInt("friend_request"));
        // Each change sends only its own setting: the other one stays as chosen.
        assertEquals(false, secrecy.getBoolean("last_seen"));

        view(account, R.id.rlLastSeen).performClick();
        // Back to row 0 sets last_seen true again, while friend_request keeps 1.
        choose(0);
        waitUntil(() -> "Everyone".equals(lastSeen.getText().toString()));
        assertEquals(true, secrecy.getBoolean("last_seen"));
        assertEquals(1, secrecy.getInt("friend_request"));
    }

    @Test
    public void aboutOpensTheFaqAndThePrivacyPage() throws Exception {
        MainActivity activity = session("reader", false).get();
        tap(view(openSettings(activity), R.id.rlAboutUs));
        AboutFragment about = await(activity, AboutFragment.class);
        assertEquals("Version 1.0.0", ((TextView) view(about, R.id.versionTextView)).getText().toString());

        tap(view(about, R.id.tvFaq));
        WebViewFragment faq = await(activity, WebViewFragment.class);
        assertTrue(describe(activity), describe(activity).contains("FAQ"));
        // The page comes from the server setting, never from the address in the code.
        assertEquals(server.url() + "/faq_app/", shadowOf((WebView) view(faq, R.id.webView)).getLastLoadedUrl());

        // Back returns to About, and the privacy row is then tapped on whatever screen is current.
        activity.onBackPressed();
        await(activity, AboutFragment.class);
        tap(view(screen(activity), R.id.tvPrivacyPolicy));
        // Comparing with faq lets the wait pass only for the newly opened page, not the earlier
        // FAQ fragment.
        waitUntil(() -> screen(activity) instanceof WebViewFragment && screen(activity) != faq);
        String url = shadowOf((WebView) view(screen(activity), R.id.webView)).getLastLoadedUrl();
        assertEquals("file:///android_asset/html/privacy.html", url);
        // The asset behind the URL must exist and contain the heading text; try-with-resources
        // closes the stream.
        try (InputStream page = activity.getAssets().open("html/privacy.html")) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("Privacy Policy"));
        }
    }

    @Test
    public void feedbackRateAndShare() throws Exception {
        MainActivity activity = session("sharer", false).get();
        SettingsFragment settings = openSettings(activity);

        tap(view(settings, R.id.rlSendFeedbck));
        // Feedback starts no activity, since the next started activity read below is the rate
        // intent.
        assertEquals("Under Implementation", ShadowToast.getTextOfLatestToast());

        tap(view(settings, R.id.rlRateUs));
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The store URL is fixed and includes the hl=en language parameter.
        assertEquals("https://play.google.com/store/apps/details?id=com.jaldelia&hl=en", rate.getDataString());

        tap(view(settings, R.id.rltellAFrnd));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent under EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(activity.getString(R.string.invitation_message), share.getStringExtra(Intent.EXTRA_TEXT));
        // A static flag that the share tap sets and that is still true afterwards.
        assertTrue(SettingsFragment.sharingInProgress);
    }
}
