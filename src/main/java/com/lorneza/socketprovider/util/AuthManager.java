/*
 * Obtains and caches an auth token per grade, then starts or reconnects the matching
 * SocketProvider. authenticate stores the listener and credentials in static fields, reuses a
 * token from shared preferences if it is under 24 hours old, and otherwise asks QuoteProvider for
 * a new one. Tokens are stored as token@timestamp; refreshAuth blanks the stored token and reruns
 * authenticate with the saved credentials. Grade "lv2" uses the second listener slot, and any
 * other grade, null included, uses the first.
 */
package com.lorneza.socketprovider.util;

import android.content.Context;
import android.text.TextUtils;

import com.nortevio.support.core.utils.NetworkUtils;
import com.lorneza.data.ResultAuth;
import com.lorneza.httpprovider.QuoteProvider;
import com.lorneza.socketprovider.AuthListener;
import com.lorneza.socketprovider.SocketProvider;

import rx.Subscriber;

public class AuthManager {

    private static AuthListener lv1Listener;
    private static AuthListener lv2Listener;

    public static AuthListener getLv1Listener() {
        return lv1Listener;
    }

    public static AuthListener getLv2Listener() {
        return lv2Listener;
    }

    private static String appKey;

    private static String appSecret;

    private static Context context;

    public static String getCachedToken(String grade) {
        // An unset preference reads as an empty string, which splits into one element; the
        // timestamp then defaults to 0 and the age check returns null.
        String cachedToken = PrefsUtil.getPref(context, "auth_sp", "auth_key" + grade);
        String[] split = cachedToken.split("@");
        long validTime = split.length > 1 ? Long.parseLong(split[1]) : 0;
        //24小时
        long removeTime = 24 * 60 * 60 * 1000;
        long deltaTime = System.currentTimeMillis() - validTime;
        // E.g. a token saved 25 hours ago has a deltaTime of 90,000,000 ms, above 86,400,000, so
        // it counts as missing.
        if (deltaTime > removeTime) {
            return null;
        }
        cachedToken = split[0];
        return cachedToken;
    }

    private static void saveToken(Context context, String grade, String token) {
        String key = "auth_key" + grade;
        String s = token + "@" + System.currentTimeMillis();
        PrefsUtil.putPref(context, "auth_sp", key, s);
    }

    private static void clearToken(Context context, String grade) {
        String key = "auth_key" + grade;
        // Stores an empty token with a fresh timestamp, so getCachedToken returns an empty string,
        // which authenticate treats as missing.
        String s = "@" + System.currentTimeMillis();
        PrefsUtil.putPref(context, "auth_sp", key, s);
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getAppSecret() {
        return appSecret;
    }

    public static void refreshAuth(String grade) {
        // context is set only after authenticate passes its network check, so before that there is
        // nothing to refresh with.
        if (context == null) {
            //尚未调用过鉴权方法
            return;
        }
        clearToken(context, grade);
        if ("lv2".equals(grade)) {
            // socketUp is true here, so a successful refresh reconnects instead of starting a
            // first connection.
            authenticate(context, appKey, appSecret, true, grade, lv2Listener);
        } else {
            authenticate(context, appKey, appSecret, true, grade, lv1Listener);
        }
    }

    public static void authenticate(Context context
            , String appKey
            , String appSecret
            , final boolean socketUp
            , final String grade
            , AuthListener stateListener) {
        // The listener is recorded before the network check so that an offline failure still
        // reaches it.
        if ("lv2".equals(grade)) {
            lv2Listener = stateListener;
        } else {
            lv1Listener = stateListener;
        }
        if (!NetworkUtils.isConnected(context)) {
            notifyFailure(grade, "网络连接失败");
            return;
        }
        // Context and credentials are saved only on the online path; refreshAuth relies on them.
        AuthManager.context = context;
        AuthManager.appKey = appKey;
        AuthManager.appSecret = appSecret;
        String cachedToken = getCachedToken(grade);
        // The literal "null" also counts as missing, which covers a token that was saved from a
        // null value.
        if (TextUtils.isEmpty(cachedToken) || "null".equals(cachedToken)) {
            QuoteProvider.getInstance()
                    .requestAuth()
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            notifyFailure(grade, e.getMessage());
                        }

                        @Override
                        public void onNext(Object o) {
                            handleAuth((ResultAuth) o);
                        }

                        @Override
                        public void onStart() {
                            super.onStart();
                        }

                        public void handleAuth(ResultAuth resultAuth) {
                            // Fails when context is null or isNewSuccess does not hold; otherwise
                            // the data is saved as the token before the socket is brought up and
                            // the listener told.
                            if (AuthManager.context == null || !resultAuth.isNewSuccess()) {
                                notifyFailure(grade, "");
                                return;
                            }
                            saveToken(AuthManager.context, grade, resultAuth.data);
                            updateSocketState(socketUp, grade);
                            notifySuccess(grade);
                        }


                    });
        } else {
            updateSocketState(socketUp, grade);
            notifySuccess(grade);
        }
    }

    /**
     * true reconnects the grade's provider, false starts its connection.
     */
    private static void updateSocketState(boolean connect, String grade) {
        if (connect) {
            SocketProvider.getInstance(grade).reconnect();
        } else {
            SocketProvider.getInstance(grade).startConnect();
        }
    }

    private static void notifySuccess(String grade) {
        if ("lv2".equals(grade)) {
            if (lv2Listener != null) {
                lv2Listener.onAuthSuccess(grade);
            }
            return;
        }
        if (lv1Listener != null) {
            lv1Listener.onAuthSuccess(grade);
        }
    }

    private static void notifyFailure(String grade, String message) {
        if ("lv2".equals(grade)) {
            if (lv2Listener != null) {
                lv2Listener.onAuthFailure(grade, message);
            }
            return;
        }
        if (lv1Listener != null) {
            lv1Listener.onAuthFailure(grade, message);
        }
    }
}
