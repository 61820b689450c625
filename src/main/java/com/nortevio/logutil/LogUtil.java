package com.nortevio.logutil;

/**
 * Short-hand logging for modules that log under one tag.
 */
public final class LogUtil {
    private static final String TAG = "LogUtil";

    private LogUtil() {
    }

    public static void log(String message) {
        Logger.log(TAG, message);
    }

    public static void log(String tag, String message) {
        Logger.log(tag, message);
    }

    public static void e(String tag, String message) {
        Logger.error(tag, message);
    }
}
