/*
 * Retries placeCall for the stored position. Since placeCall checks permissions again, it either
 * places the call or asks once more.
 */
package com.jaldelia.adapter;

class PlaceCallRetryTask implements Runnable
{
    final PlaceCallPermissionListener owner;

    PlaceCallRetryTask(PlaceCallPermissionListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        owner.owner.placeCall(owner.position);
    }
}
