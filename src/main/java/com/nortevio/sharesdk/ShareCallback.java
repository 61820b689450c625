package com.nortevio.sharesdk;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.nortevio.logutil.Logger;

/**
 * Result of a share. Override the outcomes of interest; the others are only logged.
 */
public class ShareCallback implements PlatformActionListener {
    private static final String TAG = "ShareCallback";

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
        Logger.debug(TAG, "share complete: " + (platform == null ? null : platform.getName()));
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        Logger.error(TAG, "share failed: " + (platform == null ? null : platform.getName()), throwable);
    }

    @Override
    public void onCancel(Platform platform, int action) {
        Logger.debug(TAG, "share cancelled: " + (platform == null ? null : platform.getName()));
    }
}
