/*
 * Stand-in for tumblr Remember (not served here): static getters and putters over one
 * SharedPreferences file, opened by init().
 */
package com.tumblr.remember;

import android.content.Context;
import android.content.SharedPreferences;

public class Remember {

    private static SharedPreferences preferences;

    public static void init(Context context, String sharedPrefsName) {
        preferences = context.getApplicationContext().getSharedPreferences(sharedPrefsName, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String fallback) {
        return preferences.getString(key, fallback);
    }

    public static void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean fallback) {
        return preferences.getBoolean(key, fallback);
    }

    public static void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public static void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
