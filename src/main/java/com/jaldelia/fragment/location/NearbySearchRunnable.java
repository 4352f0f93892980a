/*
 * When run, starts a new NearbySearchTask only if the fragment has a lastLocation, because the
 * search URL is built from it.
 */
package com.jaldelia.fragment.location;

class NearbySearchRunnable implements Runnable
{
    final SendLocationFragment fragment;

    NearbySearchRunnable(SendLocationFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        if (this.fragment.lastLocation != null) {
            new NearbySearchTask(this).execute(new Void[0]);
        }
    }
}
