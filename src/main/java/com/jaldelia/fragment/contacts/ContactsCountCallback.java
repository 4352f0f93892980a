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

    ContactsCountCallback(ContactsFragment contactsfragment)
    {
        fragment = contactsfragment;
    }

    @Override
    public void onResponse(HttpResponse httpresponse)
    {
        // The spinner is swapped for the count before any check, so it also stops on failure or
        // when detached.
        fragment.countTextView.setVisibility(View.VISIBLE);
        fragment.progressBar.setVisibility(View.GONE);
        if (fragment.isAdded() && httpresponse.isSuccess())
        {
            JSONArray jsonarray = httpresponse.getJsonArray();
            // The count is updated only for a successful response with an array: the number of
            // users parsed from it.
            if (jsonarray != null)
            {
                List list = FriendManager.getInstance().getFriends().parseUsers(jsonarray);
                fragment.countTextView.setText((new StringBuilder()).append("").append(list.size()).toString());
            }
        }
    }

    final ContactsFragment fragment;
}
