package com.am.unity;

import com.am.events.EListener;

/**
 * Holds the listener that Event hands on.
 */
public class Events {
    private static EListener eListener = null;

    public static void setEListener(EListener el) {
        // Replaces any earlier listener; null clears it.
        eListener = el;
    }
}
