/*
 * Thin helpers over private-mode SharedPreferences files chosen by name. putPref writes
 * synchronously with commit, and getPref returns an empty string for a missing key, which
 * AuthManager's token parsing depends on.
 */
package com.lorneza.socketprovider.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtil {

    public static SharedPreferences getPrefs(Context context,String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getEditor(Context context,String name) {
        return getPrefs(context,name).edit();
    }

    public static void putPref(Context context,String name,String key, String value) {
        getEditor(context,name).putString(key, value).commit();
    }
    public static String getPref(Context context,String name,String key) {
        SharedPreferences prefs = getPrefs(context,name);
        return prefs.getString(key, "");
    }
}
