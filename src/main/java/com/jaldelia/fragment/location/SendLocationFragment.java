/*
 * A screen for picking a location to send, with a map, a search field and a list of places. The
 * chosen point goes to a static LocationPickListener. Rows live in three index-aligned lists,
 * placeNames, placeCoords and placeIds, which the adapter shows and which the nearby and
 * autocomplete tasks fill. refresh runs on resume and when a provider becomes available. It reads
 * the last known location, centres the map, reloads places and registers location listeners, which
 * onPause removes. refreshPlaces debounces searches by posting the two runnables after 500 ms. The
 * lists are saved to and rebuilt from the instance-state bundle.
 */
package com.jaldelia.fragment.location;

import android.app.AlertDialog;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.jaldelia.R;
import com.jaldelia.adapter.PairAdapter;
import com.jaldelia.core.Callback;
import com.jaldelia.fragment.BaseFragment;
import com.jaldelia.manager.PermissionManager;
import com.jaldelia.view.CustomSearchView;

import java.util.ArrayList;
import java.util.List;

public class SendLocationFragment extends BaseFragment {
    /**
     * Main text and subtitle per row. The search tasks call notifyDataSetChanged on the adapter
     * after appending here.
     */
    final List<Pair<String, String>> placeNames = new ArrayList();
    /**
     * Latitude and longitude per row, or null for autocomplete rows that have only a place id.
     */
    final List<Pair<Float, Float>> placeCoords = new ArrayList();
    /**
     * One entry per row, parallel to placeNames; only autocomplete rows carry an id, others null.
     */
    final List<String> placeIds = new ArrayList();
    /**
     * Static, so a listener set through setLocationListener is shared by every instance and
     * outlives any one fragment.
     */
    private static LocationPickListener listener;
    /**
     * Bound to the looper of the thread that constructs the fragment. It schedules the debounced
     * search runnables.
     */
    private final Handler handler = new Handler();
    /**
     * Set once the providers-off dialog has been shown, so refresh shows it at most once per
     * fragment instance.
     */
    private boolean dialogShown;
    /**
     * Each runnable is a single kept instance, so handler.removeCallbacks can cancel a pending
     * post of it.
     */
    private final Runnable autocompleteRunnable = new AutocompleteRunnable(this);
    private final Runnable nearbyRunnable = new NearbySearchRunnable(this);
    CustomSearchView searchView;
    MapView mapView;
    private ListView resultsList;
    Location lastLocation;
    ProgressBar progressBar;
    /**
     * True after a fresh creation until the first location fix moves the camera and shows the
     * address.
     */
    private boolean firstFixPending;
    PairAdapter adapter;
    LocationManager locationManager;
    boolean selectionLocked = false;
    /**
     * Kept as fields because removeUpdates needs the same listener instances that were registered.
     */
    LocationListener networkListener = new LocationUpdateListener(this);
    private LocationListener gpsListener = new LocationUpdater(this);
    RelativeLayout mapContainer;
    TextView currentAddressView;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A recreated fragment skips this block, so firstFixPending stays false and the initial
        // camera move is not repeated.
        if (bundle == null) {
            this.firstFixPending = true;
            if (PermissionManager.hasPermission(getMainActivity(), "android.permission.ACCESS_FINE_LOCATION")) {
                // MapsInitializer runs only if the permission is already held, but the permission
                // request below is made either way.
                MapsInitializer.initialize(getActivity());
            }

            PermissionManager.getInstance().requestPermissions(getMainActivity(),
                    new String[]{"android.permission.ACCESS_FINE_LOCATION"},
                    3, false, null);
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.send_location_fragment, container, false);
        mapContainer = (RelativeLayout) view.findViewById(R.id.mapRel);
        progressBar = (ProgressBar) view.findViewById(R.id.sendLocationProgressBar);
        setTitle2(getString(R.string.SendLocation));
        mapView = (MapView) view.findViewById(R.id.mapView);
        // The MapView gets the fragment's lifecycle calls passed through. This onCreate is matched
        // by the forwards in onResume, onPause, onDestroy, onSaveInstanceState and onLowMemory.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(new MyLocationMapCallback(this));


        // Rebuilds the rows saved in onSaveInstanceState, up to the shorter of the two name lists.
        // Rows saved with a place id (no coordinates) come back with a null coordinate.
        if (savedInstanceState != null) {
            // Cleared first, so the restored rows replace whatever the lists already hold instead
            // of extending it.
            placeNames.clear();
            placeCoords.clear();
            placeIds.clear();
            ArrayList<String> ids = savedInstanceState.getStringArrayList("placeIds");
            ArrayList<String> array1 = savedInstanceState.getStringArrayList("firstArray");
            ArrayList<String> array2 = savedInstanceState.getStringArrayList("secondArray");
            float[] latArray = savedInstanceState.getFloatArray("latArray");
            float[] lonArray = savedInstanceState.getFloatArray("lonArray");
            for (int i = 0; i < array1.size() && i < array2.size(); i++) {
                placeNames.add(Pair.create(array1.get(i), array2.get(i)));
                String id = ids != null && i < ids.size() ? ids.get(i) : null;
                placeCoords.add(id != null ? null : Pair.create(latArray[i], lonArray[i]));
                placeIds.add(id);
            }
        }
        resultsList = (ListView) view.findViewById(R.id.listView);
        adapter = new PairAdapter(getActivity(), placeNames);
        resultsList.setAdapter(adapter);

        View emptyView = view.findViewById(R.id.emptyView);
        // Hidden at first. Once it is set as the list's empty view, ListView shows or hides it by
        // the adapter's item count.
        emptyView.setVisibility(View.GONE);

        resultsList.setEmptyView(view.findViewById(R.id.emptyView));
        this.resultsList.setOnItemClickListener(new SearchResultClickListener(this));

        searchView = (CustomSearchView) view.findViewById(R.id.searchView);
        searchView.setVisibility(View.VISIBLE);
        this.searchView.setOnTextChangedListener(new SearchQueryListener(this));
        this.searchView.setOnFocusChangeListener(new SearchFocusListener(this));

        // Assigned here, so refresh and stopLocationUpdates rely on createContentView having run.
        locationManager = (LocationManager) this.getActivity().getSystemService(Context.LOCATION_SERVICE);

        currentAddressView = (TextView) view.findViewById(R.id.currentLocationTextView);
        currentAddressView.setOnClickListener(new NoOpClickListener(this));

        return view;
    }

    void geocodeQuery(String query, Callback<Pair<Float, Float>> callback) {
        // Each call starts a new PlaceDetailsTask with this query and callback.
        new PlaceDetailsTask(this, query, callback).execute(new Void[0]);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.mapView.onResume();
        // The map callback is requested on every resume, before refresh reads the location.
        mapView.getMapAsync(new ResumeMapCallback(this));

        refresh();
    }

    final void refresh() {
        if (PermissionManager.hasPermission(getMainActivity(), "android.permission.ACCESS_FINE_LOCATION")) {
            // The dialog appears only if neither gps nor network is enabled and it has not been
            // shown before. For example, gps off with network on shows no dialog.
            if (!(this.dialogShown || this.locationManager.isProviderEnabled("gps") || this.locationManager.isProviderEnabled("network"))) {
                this.dialogShown = true;
                new AlertDialog.Builder(getActivity()).setTitle("GPS turned off").setMessage("Please turn on GPS").setPositiveButton("OK", new LocationSettingsListener(this)).show();

            }
            // The gps fix is preferred. The network fix is used only when gps has no last known
            // location.
            this.lastLocation = this.locationManager.getLastKnownLocation("gps");
            if (this.lastLocation == null) {
                this.lastLocation = this.locationManager.getLastKnownLocation("network");
            }
            if (this.lastLocation != null) {
                // The initial camera move and the address lookup happen once, on the first fix
                // after a fresh creation.
                if (this.firstFixPending) {
                    this.mapView.getMapAsync(new InitialCameraCallback(this));
                    showAddressAt(lastLocation.getLatitude(), lastLocation.getLongitude());
                    this.firstFixPending = false;
                }
                centerMapOnLocation();
                refreshPlaces();
            }
            try {
                // Asks for updates at most every 1000 ms and after 20 metres of movement. A
                // failure is only logged, so the gps registration below still runs.
                this.locationManager.requestLocationUpdates("network", 1000, 20.0f, networkListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                this.locationManager.requestLocationUpdates("gps", 1000, 20.0f, this.gpsListener);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    @Override
    public List<View> getTopBarViews() {
        List<View> list = new ArrayList();
        Button greeningButton = new Button(getActivity());
        greeningButton.setText("Send");
        greeningButton.setGravity(Gravity.RIGHT);
        // Send reports the current map centre, not a row selected in the list.
        greeningButton.setOnClickListener(new SendButtonClickListener(this));
        greeningButton.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        greeningButton.setTextColor(getResources().getColor(R.color.white));
        list.add(greeningButton);
        return list;
    }

    private void stopLocationUpdates() {
        // Uses the same permission check as refresh, so without the permission nothing was
        // registered and nothing is removed.
        if (PermissionManager.hasPermission(getMainActivity(), "android.permission.ACCESS_FINE_LOCATION")) {
            this.locationManager.removeUpdates(networkListener);
            this.locationManager.removeUpdates(gpsListener);
        }
    }

    final void centerMapOnLocation() {
        this.mapView.getMapAsync(new CenterOnLocationCallback(this));
    }

    final void refreshPlaces() {
        // Skipped while the fragment is not visible, e.g. for fixes that arrive after it has left
        // the screen.
        if (isVisible()) {
            this.placeNames.clear();
            this.placeCoords.clear();
            this.adapter.notifyDataSetChanged();
            this.placeIds.clear();
            // Cancelling pending posts first means a burst of calls within 500 ms starts only one
            // search of each kind.
            this.handler.removeCallbacks(this.nearbyRunnable);
            this.handler.removeCallbacks(this.autocompleteRunnable);
            this.handler.postDelayed(this.nearbyRunnable, 500);
            // Autocomplete needs text. The nearby search runs either way and uses the text only as
            // an optional name filter.
            if (this.searchView.getText().length() > 0) {
                this.handler.postDelayed(this.autocompleteRunnable, 500);
            }
        }
    }

    @Override
    public void onPause() {
        // Listeners are removed before the map pauses, and refresh registers them again on resume.
        stopLocationUpdates();
        this.mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        this.mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        this.mapView.onSaveInstanceState(bundle);
        ArrayList<String> firstPairArray = new ArrayList();
        ArrayList<String> secondPairArray = new ArrayList();
        // Sized to placeCoords and left at 0 for null entries, so their indices match the names
        // saved below.
        float[] latArray = new float[placeCoords.size()];
        float[] lonArray = new float[placeCoords.size()];
        for (Pair next : this.placeNames) {
            firstPairArray.add((String)next.first);
            secondPairArray.add((String)next.second);
        }
        for (int i = 0; i < placeCoords.size(); i++) {
            if (placeCoords.get(i) != null) {
                latArray[i] = placeCoords.get(i).first.floatValue();
                lonArray[i] = placeCoords.get(i).second.floatValue();
            }
        }
        bundle.putStringArrayList("firstArray", firstPairArray);
        bundle.putStringArrayList("secondArray", secondPairArray);
        bundle.putFloatArray("latArray", latArray);
        bundle.putFloatArray("lonArray", lonArray);
        // Ids are saved so a restore can recognise rows without coordinates and ignore their zeros
        // in latArray and lonArray.
        bundle.putStringArrayList("placeIds", new ArrayList<>(placeIds));
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        this.mapView.onLowMemory();
    }

    void notifyLocationPicked(String str, float latitude, float longitude) {
        // str is not forwarded: the listener gets only the coordinates, and goBackQuietly runs
        // whether or not a listener is set.
        if (listener != null) {
            listener.onLocationPicked(latitude, longitude);
        }
        goBackQuietly();
    }

    public static void setLocationListener(LocationPickListener locationListener) {
        listener = locationListener;
    }

    @Override
    public void onKeyboardHidden() {
        super.onKeyboardHidden();
        this.mapContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onKeyboardShown(int i) {
        super.onKeyboardShown(i);
        this.mapContainer.setVisibility(View.GONE);
    }

    void showAddressAt(double latitude, double longitude) {

        Geocoder gcd = new Geocoder(this.getActivity());
        List<Address> addresses;

        try {
            // Asks for at most one address. An empty or null result, or a geocoder failure, is
            // swallowed by the catch and leaves the text unchanged.
            addresses = gcd.getFromLocation(latitude, longitude, 1);
            String street = addresses.get(0).getAddressLine(0);
            String city = addresses.get(0).getLocality();
            String state = addresses.get(0).getAdminArea();
            String country = addresses.get(0).getCountryName();
            String postalCode = addresses.get(0).getPostalCode();
            String knownName = addresses.get(0).getFeatureName();

            // Only the first address line, city and state are shown, e.g. "1 Main St\nSpringfield
            // IL". A missing city or state appears as "null".
            this.currentAddressView.setText(street + "\n" + city + " " + state);

        } catch (Exception e) {
        }

    }

    @Override
    public void goBack() {
        this.getActivity().onBackPressed();
    }

    @Override
    public boolean showBottomBar() {
        return false;
    }

    /**
     * Set through setLocationListener to receive the picked point as float latitude and longitude.
     */
    public interface LocationPickListener {
        void onLocationPicked(float latitude, float longitude);
    }
}
