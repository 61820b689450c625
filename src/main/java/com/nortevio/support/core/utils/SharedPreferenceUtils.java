/*
 * Reads and writes single values in one private preferences file. The typed setter or getter is
 * chosen from the runtime class of the value written, or of the default read. apply updates the
 * in-memory copy at once, so a getValue right after putValue sees the new value.
 */
package com.nortevio.support.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in the app's shared preferences file, typed by the default or the value given.
 */
public final class SharedPreferenceUtils {
    private static final String FILE_NAME = "support_core_preferences";

    private SharedPreferenceUtils() {
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putValue(Context context, String key, Object value) {
        SharedPreferences.Editor editor = preferences(context).edit();
        // Null removes the key, so a later getValue returns its default.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Every other type, Double included, is stored as String.valueOf text; 2.5 is kept as
            // "2.5".
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    /**
     * The stored value, of the default's type; the default when none is stored.
     */
    public static Object getValue(Context context, String key, Object defaultValue) {
        SharedPreferences preferences = preferences(context);
        // Checking contains first means a missing key returns the default object itself, even a
        // null one, before any typed getter runs.
        if (!preferences.contains(key)) {
            return defaultValue;
        }
        // The default's type must match the stored type. For example, reading a stored int with a
        // Long default makes getLong throw ClassCastException.
        if (defaultValue instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return preferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return preferences.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return preferences.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Double) {
            // putValue stored the Double as text, so it is read as a string and parsed back with
            // Double.valueOf.
            return Double.valueOf(preferences.getString(key, String.valueOf(defaultValue)));
        }
        return preferences.getString(key, defaultValue == null ? null : String.valueOf(defaultValue));
    }
}
