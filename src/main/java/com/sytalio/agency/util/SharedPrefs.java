package com.sytalio.agency.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored session: account, token, MPIN and the one-shot flags the screens exchange. A
 * missing String reads as "" and a missing flag as false.
 */
public class SharedPrefs {

    private static final String FILE = "agency_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static String getStringValue(String key, Context context) {
        return prefs(context).getString(key, "");
    }

    public static void setStringValue(String key, String value, Context context) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean isBooleanSet(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void setABoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
