/*
 * Robolectric tests of the banner ad and of buying "remove ads", using a billing client with
 * static test hooks to mark the product as owned. A banner counts as set up when it has an ad
 * listener. A load is then simulated by calling onAdLoaded. Ownership is kept in PreferenceHelper
 * under MainActivity.removeAdsKey, and the last check reads it back in a fresh activity launch.
 */
package com.jaldelia.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.ads.AdView;
import com.jaldelia.R;
import com.jaldelia.activity.MainActivity;
import com.jaldelia.core.PreferenceHelper;
import com.jaldelia.fragment.SettingsFragment;
import com.jaldelia.fragment.contacts.ContactsFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Ads unless "remove ads" is owned, and the purchase of "remove ads". */
@RunWith(RobolectricTestRunner.class)
public class AdsTest extends SettingsTestBase {

    @After
    public void forgetPurchases() {
        // Ownership set by setOwnedForTest is static, so without this a purchase would carry over
        // into later tests.
        BillingClient.clearOwnedForTest();
    }

    /** The banner as the ads SDK shows it once an ad has arrived. */
    private static AdView bannerWithAd(MainActivity activity) {
        AdView banner = activity.findViewById(R.id.adViewBanner);
        // A null listener means the activity never set the banner up, which the last test relies
        // on to show that no ads were set up.
        assertNotNull("the banner is set up", banner.getAdListener());
        // Stands in for the ads SDK delivering an ad, so the banner's visibility can be checked.
        banner.getAdListener().onAdLoaded();
        return banner;
    }

    @Test
    public void withoutPurchaseAdsShowAndRemoveAdsIsNotOwned() throws Exception {
        MainActivity activity = session("viewer", false).get();
        AdView banner = bannerWithAd(activity);
        assertEquals(View.VISIBLE, banner.getVisibility());

        SettingsFragment settings = openSettings(activity);
        View removeAds = view(settings, R.id.rlRemoveAds);
        assertEquals(View.VISIBLE, removeAds.getVisibility());
        tap(removeAds);
        // The store's answer, posted to the main thread, arrives: nothing was bought, so
        // everything stays as it was.
        shadowOf(Looper.getMainLooper()).idle();
        // With no purchase the stored flag stays false.
        assertFalse(PreferenceHelper.getInstance().getBoolean(activity, MainActivity.removeAdsKey));
        assertEquals(View.VISIBLE, removeAds.getVisibility());
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertNull("no 'not supported' message", ShadowDialog.getLatestDialog());
    }

    @Test
    public void buyingRemoveAdsHidesTheAds() throws Exception {
        MainActivity activity = session("buyer", false).get();
        AdView banner = bannerWithAd(activity);
        SettingsFragment settings = openSettings(activity);
        View removeAds = view(settings, R.id.rlRemoveAds);

        // The product is marked owned before the tap, so the purchase flow finds it owned.
        BillingClient.setOwnedForTest(MainActivity.removeAdsKey);
        tap(removeAds);
        // The banner is hidden asynchronously, so this waits instead of asserting at once.
        waitUntil(() -> banner.getVisibility() == View.GONE);
        assertEquals(View.GONE, removeAds.getVisibility());
        assertTrue(PreferenceHelper.getInstance().getBoolean(activity, MainActivity.removeAdsKey));

        // The next start sets up no ads at all.
        MainActivity again = launch().get();
        waitUntil(() -> screen(again) instanceof ContactsFragment);
        assertNull(((AdView) again.findViewById(R.id.adViewBanner)).getAdListener());
    }
}
