/*
 * Static helpers over one private SharedPreferences file holding four integers: the soft keyboard
 * height for general and live-room screens, each by orientation. Heights never saved read as 0.
 */
package com.nortevio.ytxemotionkeyboard.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class KeyboardPrefs {
    private static final String EMOTION_KEYBOARD = "EmotionKeyboard";
    private static final String SOFT_INPUT_HEIGHT_LAND = "soft_input_height_land";
    private static final String SOFT_INPUT_HEIGHT_PORTRAIT = "soft_input_height_portrait";
    private static final String LIVE_ROOM_SOFT_INPUT_HEIGHT_PORTRAIT = "live_room_soft_input_height_portrait";
    private static final String LIVE_ROOM_SOFT_INPUT_HEIGHT_LAND = "live_room_soft_input_height_land";

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(EMOTION_KEYBOARD, Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getPrefsEditor(Context context) {
        return getPrefs(context).edit();
    }

    public static void saveInt(Context context, String key, int value) {
        // commit writes synchronously before returning.
        getPrefsEditor(context).putInt(key, value).commit();
    }

    public static int getInt(Context context, String key) {
        return getPrefs(context).getInt(key, 0);
    }

    /**
     * True selects the portrait key. KeyboardHeightListener passes this flag as "root taller than
     * wide".
     */
    public static void saveSoftInputHeight(Context context, int softInputHeight, boolean portrait) {
        saveInt(context, portrait ? SOFT_INPUT_HEIGHT_PORTRAIT : SOFT_INPUT_HEIGHT_LAND, softInputHeight);
    }

    public static int getSoftInputHeight(Context context, boolean portrait) {
        return getInt(context, portrait ? SOFT_INPUT_HEIGHT_PORTRAIT : SOFT_INPUT_HEIGHT_LAND);
    }

    /**
     * Same pattern as saveSoftInputHeight, but under separate live-room keys, so the two screens
     * never overwrite each other.
     */
    public static void saveLiveRoomSoftInputHeight(Context context, int softInputHeight, boolean portrait) {
        saveInt(context, portrait ? LIVE_ROOM_SOFT_INPUT_HEIGHT_PORTRAIT : LIVE_ROOM_SOFT_INPUT_HEIGHT_LAND,softInputHeight);
    }

    public static int getLiveRoomSoftInputHeight(Context context, boolean portrait) {
        return getInt(context, portrait ? LIVE_ROOM_SOFT_INPUT_HEIGHT_PORTRAIT : LIVE_ROOM_SOFT_INPUT_HEIGHT_LAND);
    }
}
