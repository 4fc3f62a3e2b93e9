/*
 * Reads the saved IP from the app's private "ANStorage" preferences, returning an empty string
 * when none was stored.
 */
package com.am.analytics;

import android.content.Context;

/**
 * The analytics values kept in SharedPreferences.
 */
public class ANStorage {
    private static final String PREFERENCES = "ANStorage";
    private static final String IP = "ip";

    public static String getIp(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(IP, "");
    }
}
