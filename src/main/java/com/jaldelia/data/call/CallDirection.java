/*
 * Classifies a call as a missed incoming, an answered incoming, or an outgoing call.
 */
package com.jaldelia.data.call;

public enum CallDirection {
    IncomingMissed,
    IncomingAnswered,
    Outgoing
}
