/*
 * Creates one IMHelper lazily, and its IMModel and UserProfileManager on first use, all under the
 * instance's lock. The current IM user name is cached in memory and backed by the model's
 * preferences: setCurrentUserName writes both, and getCurrentUserName reads preferences only while
 * the cache is empty. logout clears both on success and then closes the IM database, whose file
 * name comes from that user name.
 */
package com.hyphenate.im.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.im.chat.db.IMDBManager;

/**
 * Entry point of the chat module: the IM settings, the current IM user and logout.
 */
public class IMHelper {
    private static IMHelper instance;

    private IMModel model;
    private UserProfileManager userProfileManager;
    private String currentUserName;

    public static synchronized IMHelper getInstance() {
        if (instance == null) {
            instance = new IMHelper();
        }
        return instance;
    }

    /**
     * The context comes from ApplicationHolder, so getModel must not run before the application
     * has set it; IMModel's constructor calls a method on it.
     */
    private Context context() {
        return ApplicationHolder.getContext();
    }

    public synchronized IMModel getModel() {
        if (model == null) {
            model = new IMModel(context());
        }
        return model;
    }

    public synchronized UserProfileManager getUserProfileManager() {
        if (userProfileManager == null) {
            userProfileManager = new UserProfileManager(this);
        }
        return userProfileManager;
    }

    public synchronized void setCurrentUserName(String userName) {
        currentUserName = userName;
        getModel().setCurrentUserName(userName);
    }

    /**
     * While no user is stored, every call reads preferences again, because the null it reads
     * leaves the cache empty.
     */
    public synchronized String getCurrentUserName() {
        if (currentUserName == null) {
            currentUserName = getModel().getCurrentUserName();
        }
        return currentUserName;
    }

    /**
     * Logs the IM account out and closes its database; the callback hears the outcome.
     */
    public void logout(boolean unbindDeviceToken, final EMCallBack callback) {
        EMClient.getInstance().logout(unbindDeviceToken, new EMCallBack() {
            @Override
            public void onSuccess() {
                // Clears the name under the helper's lock before closing the database, so the next
                // database use finds no user and opens nothing until a new name is set.
                synchronized (IMHelper.this) {
                    currentUserName = null;
                    getModel().setCurrentUserName(null);
                }
                IMDBManager.getInstance().closeDB();
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String error) {
                if (callback != null) {
                    callback.onError(code, error);
                }
            }

            @Override
            public void onProgress(int progress, String status) {
                if (callback != null) {
                    callback.onProgress(progress, status);
                }
            }
        });
    }
}
