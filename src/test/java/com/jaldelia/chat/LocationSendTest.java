/*
 * Exercises the screen for sending a location from a chat, with the device position, location
 * permission and geocoder all set up inside the test. Each test adds places to the server through
 * PlacesApi, opens the chat with a peer and taps the location chooser. It then checks which places
 * the list offers, picks one (from the nearby list or from a search), presses Send, and reads the
 * server's Location message for that chat. DeviceGeocoder is registered through @Config, so the
 * app's Geocoder calls answer from the addresses a test registers.
 */
package com.jaldelia.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.util.Pair;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldelia.R;
import com.jaldelia.activity.MainActivity;
import com.jaldelia.data.chat.ChatMessage;
import com.jaldelia.fragment.chat.ChatFragment;
import com.jaldelia.fragment.location.SendLocationFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import backend.ChatPeer;
import backend.MediaPeer;
import backend.PlacesApi;

/** The location screen shows the own position's address and nearby places; a picked place is sent. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationSendTest.DeviceGeocoder.class)
public class LocationSendTest extends MediaTestBase {
    @Test
    public void sendsAPlacePickedFromTheNearbyList() throws Exception {
        PlacesApi places = MediaPeer.places(server);
        places.add("Harbor Cafe", "Kai 3, Berlin", 52.5210, 13.4060, "cafe");
        places.add("Old Library", "Bebelplatz 1, Berlin", 52.5170, 13.4030, "library");
        places.add("Far Museum", "Ring 9, Potsdam", 52.4000, 13.0600, "museum");
        places.add("Parcel Depot", "Kai 5, Berlin", 52.5205, 13.4055, "storage");
        // Registers the address that the geocoder returns for the user's own position; the
        // location screen is expected to show it as "street\ncity state".
        DeviceGeocoder.address(52.5200, 13.4050, "Unter den Linden 1", "Berlin", "BE");

        ChatPeer bob = new ChatPeer(server, "placebob");
        MainActivity activity = app("placeuser", bob);
        String me = userId("placeuser");
        // Fine location is granted before the screen opens, so the app can read the last known
        // location set below.
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(52.5200);
        here.setLongitude(13.4050);
        // The GPS provider is enabled and given a last known fix at (52.5200, 13.4050), the same
        // point as the registered address.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        ChatFragment chat = openChat(activity);
        String chatId = chatWith(bob, me);

        chat.getView().findViewById(R.id.rel_locChooser).performClick();
        waitUntil(() -> screen(activity) instanceof SendLocationFragment);
        SendLocationFragment location = (SendLocationFragment) screen(activity);
        ListView list = location.getView().findViewById(R.id.listView);
        TextView address = location.getView().findViewById(R.id.currentLocationTextView);
        // Places of the listed kinds within 500 m; the museum is too far, the depot of no listed kind.
        waitUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals("Unter den Linden 1\nBerlin BE", address.getText().toString());
        List<String> names = new ArrayList<>();
        // The adapter's order is not asserted, so the names are sorted before comparing; each row
        // is a Pair whose first is the place name.
        for (int i = 0; i < list.getAdapter().getCount(); i++) names.add(((Pair<String, String>) list.getAdapter().getItem(i)).first);
        Collections.sort(names);
        assertEquals(List.of("Harbor Cafe", "Old Library"), names);

        // Finds the library's row from the first row's name, because the list may hold the two
        // places in either order.
        int library = ((Pair<String, String>) list.getAdapter().getItem(0)).first.equals("Old Library") ? 0 : 1;
        // Clicks with no view; the position and the id are both the library's row index.
        list.performItemClick(null, library, library);
        // Picking a place puts that place's name and address in the field that showed the device
        // address.
        assertEquals("Old Library\nBebelplatz 1, Berlin", address.getText().toString());
        // Waits until the list holds rows again before Send is pressed.
        waitUntil(() -> list.getAdapter().getCount() > 0);
        withText(activity.getWindow().getDecorView(), "Send").performClick();
        waitUntil(() -> sent(chatId, ChatMessage.MessageType.Location).size() == 1);
        // The message body is "lat;lng". The expected text uses the same %f pattern on float
        // values, so six-decimal rounding and the default locale's decimal separator match the
        // app's output.
        assertEquals(String.format(Locale.getDefault(), "%f;%f", 52.5170f, 13.4030f), sent(chatId, ChatMessage.MessageType.Location).get(0).getString("message"));
        // After sending, the app returns to the chat screen.
        waitUntil(() -> screen(activity) instanceof ChatFragment);
    }

    @Test
    public void sendsAPlaceFoundBySearch() throws Exception {
        PlacesApi places = MediaPeer.places(server);
        places.add("Clock Tower", "Marienplatz 2, Munich", 48.1372, 11.5757, "museum");
        places.add("Tower Inn", "Seestr. 4, Starnberg", 47.9990, 11.3410, "hotel");
        places.add("Town Hall Cafe", "Marienplatz 8, Munich", 48.1370, 11.5760, "cafe");
        ChatPeer bob = new ChatPeer(server, "searchbob");
        MainActivity activity = app("searchuser", bob);
        String chatId = chatWith(bob, userId("searchuser"));
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        // Position near "Clock Tower" (about 0.0003° of longitude away) and "Town Hall Cafe";
        // "Tower Inn" lies tens of kilometres off, so only the first two are listed before the
        // search.
        here.setLatitude(48.1371);
        here.setLongitude(11.5754);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        openChat(activity).getView().findViewById(R.id.rel_locChooser).performClick();
        waitUntil(() -> screen(activity) instanceof SendLocationFragment);
        ListView list = screen(activity).getView().findViewById(R.id.listView);
        // No address is registered with DeviceGeocoder in this test, so geocoding finds nothing
        // here; only the nearby list is awaited.
        waitUntil(() -> list.getAdapter().getCount() == 2);

        // "tower": the nearby tower by name, then the suggestions (the far inn only by its place id).
        ((TextView) screen(activity).getView().findViewById(R.id.searchEditText)).setText("tower");
        waitUntil(() -> list.getAdapter().getCount() == 3);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) rows.add(((Pair<String, String>) list.getAdapter().getItem(i)).first);
        assertEquals(List.of("Clock Tower", "Clock Tower", "Tower Inn"), rows);
        // Row 2 is "Tower Inn", the third entry of the asserted order.
        list.performItemClick(null, 2, 2);
        TextView address = screen(activity).getView().findViewById(R.id.currentLocationTextView);
        // The address is waited for, not asserted at once as after the nearby pick in the first
        // test.
        waitUntil(() -> address.getText().toString().equals("Tower Inn\nSeestr. 4, Starnberg"));
        // Runs the tasks still queued on the main looper before Send is pressed.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        withText(activity.getWindow().getDecorView(), "Send").performClick();
        waitUntil(() -> sent(chatId, ChatMessage.MessageType.Location).size() == 1);
        // The sent coordinates are the inn's, so the search pick is the one that gets sent.
        assertEquals(String.format(Locale.getDefault(), "%f;%f", 47.9990f, 11.3410f), sent(chatId, ChatMessage.MessageType.Location).get(0).getString("message"));
    }

    /** The device's geocoding service: the address known nearest to the asked point (within 1 km). */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Filled by address() and read by getFromLocation(); it is static, so every shadowed
         * Geocoder sees the same list.
         */
        static final List<Address> known = new ArrayList<>();

        static void address(double lat, double lng, String street, String city, String state) {
            Address a = new Address(Locale.getDefault());
            a.setLatitude(lat);
            a.setLongitude(lng);
            a.setAddressLine(0, street);
            a.setLocality(city);
            a.setAdminArea(state);
            known.add(a);
        }

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            List<Address> out = new ArrayList<>();
            for (Address a : known) {
                // Location.distanceBetween writes the distance in metres into d[0].
                float[] d = new float[1];
                Location.distanceBetween(latitude, longitude, a.getLatitude(), a.getLongitude(), d);
                if (d[0] < 1000 && out.size() < maxResults) out.add(a);
            }
            return out;
        }
    }
}
