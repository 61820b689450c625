// Stand-in for the Hyphenate (Easemob) IM SDK's EMClient: the IM session of this device, with
// its chat and group managers. There is no IM server: the app's own server hands out the IM
// account (LoginUtil), and login accepts that account as given, making it the current user.
package com.hyphenate.chat;

import android.text.TextUtils;

import com.hyphenate.EMCallBack;

public class EMClient {

    /** Error code for a login without user name or password. */
    private static final int ERROR_INVALID_USER = 101;

    private static final EMClient INSTANCE = new EMClient();

    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private String currentUser;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    /** The logged-in user's IM name, null before login. */
    public synchronized String getCurrentUser() {
        return currentUser;
    }

    /**
     * Logs the IM account in and reports to the callback. An empty user name or password fails;
     * otherwise the account becomes the current user. Another user's conversations are dropped.
     */
    public void login(String username, String password, EMCallBack callback) {
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            if (callback != null) {
                callback.onError(ERROR_INVALID_USER, "invalid user name or password");
            }
            return;
        }
        synchronized (this) {
            if (!username.equals(currentUser)) {
                chatManager.clear();
            }
            currentUser = username;
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** Logs the current user out: the session and its conversations are dropped. */
    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        synchronized (this) {
            currentUser = null;
            chatManager.clear();
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
