/*
 * Sends analytics events only for a logged-in user with a non-empty id. The user's details are
 * added to each event's parameters before they go to FinderPointTracker.registerEvent. getInstance
 * lazily creates one shared instance. Any exception while filling or sending is logged with the
 * event id and not rethrown, including one caused by a null or read-only params map.
 */
package com.soltetec.newstar.provider.finder;

import android.text.TextUtils;

import com.nortevio.logutil.LogUtil;

import java.util.Map;

public class FinderPointManager {

    private static String TAG = FinderPointManager.class.getSimpleName();
    public static FinderPointManager instance;

    /**
     * Double-checked creation: the lock is taken only while the instance is still null.
     */
    public static FinderPointManager getInstance() {
        if (instance == null) {
            synchronized (FinderPointManager.class) {
                if (instance == null) {
                    instance = new FinderPointManager();
                }
            }
        }
        return instance;
    }

    public void trackEvent(String eventID, Map<String, String> params) {
        try {
            String userId = com.soltetec.newstar.module.me.UserHelper.getInstance().getUserId();
            // If the user is not logged in or has no id, the event is dropped without any log.
            if (com.soltetec.newstar.module.me.UserHelper.getInstance().isLogin() && !TextUtils.isEmpty(userId)) {
                // Mutates the caller's map in place.
                fillUserInfo(params, userId);
                FinderPointTracker.registerEvent(eventID,params);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "eventId:" + eventID + " error:" + e.toString());
        }
    }

    /**
     * Overwrites any phone_number, uid, platform or username entries the caller already put in
     * params.
     */
    private Map fillUserInfo(Map<String,String> params,String userId) throws Exception{
        params.put("phone_number", com.soltetec.newstar.module.me.UserHelper.getInstance().getUser().getMd5Phone());
        params.put("uid", userId);
        params.put("platform", "今日诊股");
        params.put("username", com.soltetec.newstar.module.me.UserHelper.getInstance().getUser().nickname);
        return params;
    }

}
