package com.jaldelia.data.notification;

import java.util.Comparator;

final class TimestampComparator implements Comparator<Notification2> {

    @Override
    public int compare(Notification2 a, Notification2 b) {
        return compareTimestamps(a, b);
    }

    /**
     * Ascending by timestamp; explicit comparisons avoid the overflow that subtracting longs could
     * cause.
     */
    public int compareTimestamps(Notification2 a, Notification2 b) {
        return a.getTimestamp() < b.getTimestamp() ? -1 : a.getTimestamp() ==
                b.getTimestamp() ? 0 : 1;
    }
}
