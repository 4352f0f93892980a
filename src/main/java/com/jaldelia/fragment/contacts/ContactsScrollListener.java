/*
 * Hides the soft keyboard whenever the contact list's scroll state changes, including when
 * scrolling stops; per-frame scroll callbacks do nothing.
 */
package com.jaldelia.fragment.contacts;

import android.widget.AbsListView;

import com.jaldelia.activity.DialogUtils;

class ContactsScrollListener
    implements AbsListView.OnScrollListener
{

    ContactsScrollListener(ContactListFragment contactsfragment)
    {
        fragment = contactsfragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView abslistview, int i)
    {
        DialogUtils.hideKeyboard(fragment.getContext());
    }

    @Override
    public void onScroll(AbsListView abslistview, int i, int j, int k)
    {
    }

    final ContactListFragment fragment;
}
