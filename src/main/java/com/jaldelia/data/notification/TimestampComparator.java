/*
 * Orders notifications by ascending timestamp: -1 when a is older, 0 when both are equal, 1
 * otherwise, e.g. 5 against 9 gives -1.
 */
package com.jaldelia.data.notification;

import java.util.Comparator;

final class TimestampComparator implements Comparator<Notification> {

    @Override
    public int compare(Notification a, Notification b) {
        return compareTimestamps(a, b);
    }

    public int compareTimestamps(Notification a, Notification b) {
        return a.getTimestamp() < b.getTimestamp() ? -1 : a.getTimestamp() ==
                b.getTimestamp() ? 0 : 1;
    }
}
