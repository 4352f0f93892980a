/*
 * Receives the reply to the version request sent by ContactListFragment.checkForUpdate and uses
 * two string flags in its JSON body to pick which update dialog that fragment shows. A forced
 * update wins over a normal one. For a normal update it first sets the fragment's normalUpdate
 * flag, so that SkipUpdateClickListener can remember the skip.
 */
package com.jaldelia.fragment.contacts;

import com.jaldelia.R;
import com.jaldelia.network.HttpResponse;
import com.jaldelia.network.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

class AppVersionCallback implements ResponseCallback {
    final ContactListFragment fragment;

    AppVersionCallback(ContactListFragment contactListFragment) {
        fragment = contactListFragment;
    }

    public void onResponse(HttpResponse httpResponse) {

        // As in the other callbacks of this screen, a reply that arrives after the fragment left
        // its activity is dropped.
        if (httpResponse.isSuccess() && fragment.isAdded()) {

            try {
                JSONObject jsonObject = new JSONObject(httpResponse.getBody());
                // Both keys must be present, because getString throws JSONException if either is
                // missing, and then no dialog appears.
                String forceUpdate = jsonObject.getString("force_update");
                String normal_update = jsonObject.getString("normal_update");

                // Only the text true counts, in any letter case: "TRUE" forces the update, "yes"
                // does not.
                if (forceUpdate.equalsIgnoreCase("true")) {
                    fragment.showDialog(fragment.getActivity().getResources().getString(R.string.force_update), fragment.getActivity().getResources().getString(R.string.force_title), "Update", "");
                } else if (normal_update.equalsIgnoreCase("true")) {

                    fragment.normalUpdate = true;

                    fragment.showDialog(fragment.getActivity().getResources().getString(R.string.normal_update), fragment.getActivity().getResources().getString(R.string.normal_title), "Ok", "Skip");
                }


            } catch (JSONException e) {
                // A malformed body is only logged.
                e.printStackTrace();
            }
        }

    }
}
