/*
 * Keeps the chat settings and the current IM user name in a private SharedPreferences file. Writes
 * use apply, so the new value is visible at once and reaches disk in the background. Each call
 * fetches the preferences again from the stored context.
 */
package com.hyphenate.im.chat;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The IM settings of this device, kept in preferences: whether new messages notify, and whether a
 * notification shows the message text.
 */
public class IMModel {
    private static final String PREFERENCES = "im_settings";
    private static final String KEY_MSG_NOTIFICATION = "setting_msg_notification";
    private static final String KEY_MSG_SHOW_DETAIL = "setting_msg_show_detail";
    private static final String KEY_CURRENT_USER = "current_user_name";

    private final Context context;

    public IMModel(Context context) {
        // Keeps the application context when there is one, so the model does not hold on to an
        // activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public boolean getSettingMsgNotification() {
        // Both notification settings read as true until they are set.
        return preferences().getBoolean(KEY_MSG_NOTIFICATION, true);
    }

    public void setSettingMsgNotification(boolean enabled) {
        preferences().edit().putBoolean(KEY_MSG_NOTIFICATION, enabled).apply();
    }

    public boolean getSettingMsgShowDetailNotification() {
        return preferences().getBoolean(KEY_MSG_SHOW_DETAIL, true);
    }

    public void setSettingMsgShowDetailNotification(boolean enabled) {
        preferences().edit().putBoolean(KEY_MSG_SHOW_DETAIL, enabled).apply();
    }

    /**
     * Putting a null string removes the key, so getCurrentUserName then returns its null default.
     */
    public void setCurrentUserName(String userName) {
        preferences().edit().putString(KEY_CURRENT_USER, userName).apply();
    }

    public String getCurrentUserName() {
        return preferences().getString(KEY_CURRENT_USER, null);
    }
}
