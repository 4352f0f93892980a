/*
 * Receives the text produced by Notification.describe(Callback) and writes a row's name line. It
 * holds the holder and notification captured when the row was bound.
 */
package com.jaldelia.adapter;

import com.jaldelia.core.Callback;
import com.jaldelia.core.SpannableBuilder;
import com.jaldelia.data.notification.Notification;

class NotificationTextCallback implements Callback<String>
{
    final NotificationAdapter owner;
    final NotificationAdapter.NotificationRowHolder holder;
    final Notification item;

    NotificationTextCallback(NotificationAdapter owner,
                             NotificationAdapter.NotificationRowHolder holder,
                             Notification item)
    {
        this.owner = owner;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onResult(String result)
    {
        // The result is the bold output of item.describe(), then a space, then the callback's
        // result. Example: a describe of "X" and a result of "Y" give bold "X", then " Y".
        holder.name.setText(new SpannableBuilder()
                .startStyle(SpannableBuilder.Style.BOLD).append(item.describe())
                .endStyle(SpannableBuilder.Style.BOLD)
                .append(" ").append(result).build());
    }
}
