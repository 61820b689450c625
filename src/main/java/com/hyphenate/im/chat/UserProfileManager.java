package com.hyphenate.im.chat;

import com.hyphenate.im.chat.db.IMDBManager;
import com.sina.ggt.httpprovider.data.User;
import com.soltetec.newstar.module.me.UserHelper;

/**
 * The profile (nickname and avatar) the logged-in user shows in chats. It comes from the app's
 * own user info and is kept in the IM database under the IM user name.
 */
public class UserProfileManager {
    private final IMHelper helper;

    UserProfileManager(IMHelper helper) {
        this.helper = helper;
    }

    /**
     * Stores the current user's profile in the background.
     */
    public void asyncGetCurrentUserInfo() {
        final String imUser = helper.getCurrentUserName();
        if (imUser == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                User user = UserHelper.getInstance().getUserInfo();
                if (user != null) {
                    IMDBManager.getInstance().saveUser(imUser, user.nickname, user.headImage);
                }
            }
        }, "im-user-profile").start();
    }
}
