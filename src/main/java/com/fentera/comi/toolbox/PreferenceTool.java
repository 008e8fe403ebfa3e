/*
 * Reads and writes app settings in one private SharedPreferences file named "comi_preferences".
 * Every call fetches the preferences through ComiApplication.context, so that must be set first.
 * Writes use apply, and several names are aliases of the same getters and setters.
 */
package com.fentera.comi.toolbox;

import android.content.Context;
import android.content.SharedPreferences;

import com.fentera.comi.ComiApplication;

/**
 * The app's settings in one SharedPreferences file. The "2" getters read with the type's empty
 * default (null, 0, false).
 */
public class PreferenceTool {

    private static final String NAME = "comi_preferences";

    private PreferenceTool() {
    }

    private static SharedPreferences prefs() {
        // The platform returns the same cached instance for a given name, so fetching it on each
        // call does not reopen the file.
        return ComiApplication.context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return prefs().getString(key, null);
    }

    public static String getString2(String key) {
        return getString(key);
    }

    public static void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background. Putting a null value
        // removes the key.
        prefs().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static boolean getBoolean2(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBooleanOrDefault(String key, boolean defValue) {
        return getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /**
     * Reading a key stored with another type throws ClassCastException.
     */
    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static int getInt2(String key) {
        return getInt(key, 0);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static long getLong(String key) {
        return getLong(key, 0L);
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static long getLong2(String key) {
        return getLong(key, 0L);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static boolean contains2(String key) {
        return prefs().contains(key);
    }

    public static void clear() {
        // Removes every key in this file, not just the app's own flags.
        prefs().edit().clear().apply();
    }

    // the former util/utils PrefUtil names

    public static void put(String key, int value) {
        putInt(key, value);
    }

    public static boolean getFlag(String key) {
        return getBoolean(key, false);
    }

    public static boolean hasKey(String key) {
        return contains2(key);
    }
}
