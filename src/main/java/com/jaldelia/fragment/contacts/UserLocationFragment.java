package com.jaldelia.fragment.contacts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.MapView;
import com.jaldelia.R;
import com.jaldelia.fragment.UserAwareFragment;

/**
 * Shows the user's location on a map. MapView needs its lifecycle calls forwarded from this
 * fragment.
 */
public class UserLocationFragment extends UserAwareFragment {

    private MapView mapView;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.user_location_fragment, container, false);

        // The user must be restored before the null check. With no user, the screen goes back
        // and no map is created.
        restoreUser(savedInstanceState);
        if (refresh() == null) {
            goBackQuietly();
        } else {
            setTitle2(refresh().getUsername() + ",s location");

            mapView = (MapView) root.findViewById(R.id.userMapView);
            // Passing savedInstanceState lets the map restore its own state. onResume, onPause and
            // onDestroy below must be forwarded as well.
            mapView.onCreate(savedInstanceState);
            mapView.getMapAsync(new UserLocationMapCallback(this));
        }
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The map view exists only when a user was available
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    public boolean showBottomBar() {
        return false;
    }

}
