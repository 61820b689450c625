package com.nortevio.sharesdk;

import cn.sharesdk.framework.PlatformActionListener;

/**
 * Keeps the callback of the share in progress. A screen releases it when it pauses, so a share
 * that ends later does not call back into a screen that is gone.
 */
public class ShareManager {
    private static final ShareManager INSTANCE = new ShareManager();

    private PlatformActionListener pendingCallback;

    public static ShareManager getInstance() {
        return INSTANCE;
    }

    synchronized PlatformActionListener track(final PlatformActionListener callback) {
        pendingCallback = callback;
        if (callback == null) {
            return null;
        }
        return new PlatformActionListener() {
            @Override
            public void onComplete(cn.sharesdk.framework.Platform platform, int action, java.util.HashMap<String, Object> result) {
                PlatformActionListener target = take(callback);
                if (target != null) {
                    target.onComplete(platform, action, result);
                }
            }

            @Override
            public void onError(cn.sharesdk.framework.Platform platform, int action, Throwable throwable) {
                PlatformActionListener target = take(callback);
                if (target != null) {
                    target.onError(platform, action, throwable);
                }
            }

            @Override
            public void onCancel(cn.sharesdk.framework.Platform platform, int action) {
                PlatformActionListener target = take(callback);
                if (target != null) {
                    target.onCancel(platform, action);
                }
            }
        };
    }

    private synchronized PlatformActionListener take(PlatformActionListener callback) {
        if (pendingCallback != callback) {
            return null;
        }
        pendingCallback = null;
        return callback;
    }

    /**
     * Forgets the share in progress; its result is no longer delivered.
     */
    public synchronized void release() {
        pendingCallback = null;
    }
}
