/*
 * Completes a last-seen privacy change queued by PrivacyOptionListener. The progress bar is hidden
 * and the value label shown again on every reply. On success the flag is stored on the current
 * user, the label is set to Everyone or Nobody, and an analytics event is logged. On failure a
 * toast is shown.
 */
package com.jaldelia.fragment;

import android.view.View;
import android.widget.Toast;

import com.jaldelia.data.user.PrivacySettings;
import com.jaldelia.manager.Analytics;
import com.jaldelia.network.HttpResponse;
import com.jaldelia.network.ResponseCallback;

class LastSeenCallback implements ResponseCallback {


    final PrivacyOptionListener parent;
    final PrivacySettings options;

    LastSeenCallback(PrivacyOptionListener parent, PrivacySettings options) {
        this.parent = parent;
        this.options = options;
    }

    @Override
    public void onResponse(HttpResponse response) {
        parent.fragment.
                lastSeenProgressBar.
                setVisibility(View.GONE);
        parent.
                fragment.
                lastSeenValue.setVisibility(View.VISIBLE);
        if (response.isSuccess()) {
            parent.fragment.currentUser.getPrivacy().setShowLastSeen(Boolean.valueOf(options.isShowLastSeen()));
            if (options.isShowLastSeen()) {
                // Turning last seen on also resets the user's last-seen timestamp to 0.
                parent.fragment.currentUser.setLastSeen(0L);
                parent.fragment.lastSeenValue.setText("Everyone");
                Analytics.getInstance().logFlurryEvent("LAST_SEEN_ON");
            } else {
                parent.fragment.lastSeenValue.setText("Nobody");
                Analytics.getInstance().logFlurryEvent("LAST_SEEN_OFF");
            }
        } else {
            Toast.makeText(parent.fragment.getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
        }
    }
}
