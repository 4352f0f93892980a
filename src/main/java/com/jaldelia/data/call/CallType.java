/*
 * Enumerates call kinds, with Undefined first, giving it ordinal zero.
 */
package com.jaldelia.data.call;

public enum CallType {
    Undefined,
    CallingTo,
    CallingMeVideo,
    CallingMeAudio,
    Media
}
