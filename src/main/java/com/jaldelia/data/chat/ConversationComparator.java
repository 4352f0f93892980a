/*
 * Orders chats newest first by last message timestamp. A null chat or one with no messages counts
 * as 0 and sorts last. Example: 5 against 9 returns 1, so 9 comes first.
 */
package com.jaldelia.data.chat;

import java.util.Comparator;

final class ConversationComparator implements Comparator {
    @Override
    public int compare(Object obj, Object obj2) {
        return compareByLastActivity((Chat) obj, (Chat) obj2);
    }

    public int compareByLastActivity(final Chat left, final Chat right) {
        long leftTicks = 0L, rightTicks = 0L;
        if (left != null && left.getLastMessage() != null)
            leftTicks = left.getLastMessage().getTimestamp();

        if (right != null && right.getLastMessage() != null)
            rightTicks = right.getLastMessage().getTimestamp();
        return leftTicks == rightTicks ? 0 : (leftTicks < rightTicks ? 1 : -1);
    }
}
