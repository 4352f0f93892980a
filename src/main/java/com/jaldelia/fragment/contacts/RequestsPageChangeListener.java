/*
 * Keeps the requests tabs in step with swipes by passing each newly selected page index to
 * selectTab; scroll progress and state callbacks are ignored.
 */
package com.jaldelia.fragment.contacts;

class RequestsPageChangeListener
    implements android.support.v4.view.ViewPager.OnPageChangeListener
{

    RequestsPageChangeListener(ContactRequestsFragment contactrequestsfragment)
    {
        fragment = contactrequestsfragment;
    }

    @Override
    public void onPageScrollStateChanged(int i)
    {
    }

    @Override
    public void onPageScrolled(int i, float f, int j)
    {
    }

    @Override
    public void onPageSelected(int i)
    {
        fragment.selectTab(i);
    }

    final ContactRequestsFragment fragment;
}
