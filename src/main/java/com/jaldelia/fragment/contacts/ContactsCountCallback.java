/*
 * Shows the number of suggested contacts once its request returns, parsing the users from the JSON
 * array reply.
 */
package com.jaldelia.fragment.contacts;

import android.view.View;

import com.jaldelia.manager.FriendManager;
import com.jaldelia.network.HttpResponse;
import com.jaldelia.network.ResponseCallback;

import java.util.List;

import org.json.JSONArray;

class ContactsCountCallback
    implements ResponseCallback
{

    ContactsCountCallback(ContactListFragment contactsfragment)
    {
        fragment = contactsfragment;
    }

    @Override
    public void onResponse(HttpResponse httpresponse)
    {
        // The spinner is swapped for the count label before any checks, so it is cleared on
        // failure and after detachment too.
        fragment.suggestionsCountText.setVisibility(View.VISIBLE);
        fragment.suggestionsProgressBar.setVisibility(View.GONE);
        if (fragment.isAdded() && httpresponse.isSuccess())
        {
            JSONArray jsonarray = httpresponse.getJsonArray();
            if (jsonarray != null)
            {
                List list = FriendManager.getInstance().getFriends().parseList(jsonarray);
                // Displays the number of parsed users, e.g. 4 parsed entries give "4"; a failed
                // reply or a null array leaves the old text.
                fragment.suggestionsCountText.setText((new StringBuilder()).append("").append(list.size()).toString());
            }
        }
    }

    final ContactListFragment fragment;
}
