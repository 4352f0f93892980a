/*
 * Each run creates and starts a new AutocompleteTask for the fragment, because an AsyncTask
 * instance can be executed only once.
 */
package com.jaldelia.fragment.location;

class AutocompleteRunnable implements Runnable
{
    final SendLocationFragment fragment;

    AutocompleteRunnable(SendLocationFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        new AutocompleteTask(this).execute(new Void[0]);
    }
}
