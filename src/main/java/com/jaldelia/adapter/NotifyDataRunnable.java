/*
 * Refreshes the notification adapter's rows whenever this runnable is run.
 */
package com.jaldelia.adapter;

class NotifyDataRunnable implements Runnable
{
    final NotificationAdapter owner;

    NotifyDataRunnable(NotificationAdapter owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        owner.notifyDataSetChanged();
    }
}
