/*
 * A static front end to android.util.Log. The log, info and warn methods write only while enabled,
 * the debug methods also need the debug flag, and the error methods always write. Many methods are
 * aliases that forward to the same few writers, so behaviour depends only on the level reached.
 * Loggers from getLoggerFactory write through log(tag, message) and so follow the enabled switch.
 */
package com.nortevio.logutil;

import android.util.Log;

/**
 * The app's log. Messages go to logcat while logging is enabled; errors are always written.
 * setEnabled switches the log as a whole, setDebug only the debug level.
 */
public final class Logger {
    private static final String DEFAULT_TAG = "Logger";

    /**
     * Volatile, so a switch made on one thread is seen by loggers on others; both start as true.
     */
    private static volatile boolean enabled = true;
    private static volatile boolean debug = true;

    /**
     * Each getLogger call returns a new TagLogger bound to its tag; all of them share the static
     * switches.
     */
    private static final LoggerFactory LOGGER_FACTORY = new LoggerFactory() {
        @Override
        public TagLogger getLogger(final String tag) {
            return new TagLogger() {
                @Override
                public void log(String message) {
                    Logger.log(tag, message);
                }
            };
        }
    };

    private Logger() {
    }

    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }

    public static void setDebug(boolean debug) {
        Logger.debug = debug;
    }

    public static LoggerFactory getLoggerFactory() {
        return LOGGER_FACTORY;
    }

    /**
     * A null message is written as the text "null".
     */
    private static String text(Object message) {
        return message == null ? "null" : String.valueOf(message);
    }

    public static void log(String message) {
        log(DEFAULT_TAG, message);
    }

    /**
     * Writes at debug level but checks only enabled, not the debug flag.
     */
    public static void log(String tag, String message) {
        if (enabled) {
            Log.d(tag, text(message));
        }
    }

    public static void logInfo(String message) {
        info(DEFAULT_TAG, message);
    }

    public static void logException(Throwable throwable) {
        error(DEFAULT_TAG, throwable);
    }

    public static void d(String tag, String message) {
        debug(tag, message);
    }

    public static void debug(String message) {
        debug(DEFAULT_TAG, message);
    }

    public static void debug(String tag, String message) {
        // Both switches must be on.
        if (enabled && debug) {
            Log.d(tag, text(message));
        }
    }

    public static void debugTag(String tag, String message) {
        debug(tag, message);
    }

    public static void i(String tag, String message) {
        info(tag, message);
    }

    public static void info(String message) {
        info(DEFAULT_TAG, message);
    }

    public static void info(String tag, String message) {
        if (enabled) {
            Log.i(tag, text(message));
        }
    }

    public static void infoTag(String tag, String message) {
        info(tag, message);
    }

    public static void warn(String message) {
        warn(DEFAULT_TAG, message);
    }

    public static void warn(String tag, String message) {
        if (enabled) {
            Log.w(tag, text(message));
        }
    }

    public static void e(String tag, String message) {
        error(tag, message);
    }

    public static void e(String tag, Throwable throwable) {
        error(tag, throwable);
    }

    public static void error(String message) {
        error(DEFAULT_TAG, message);
    }

    public static void error(Throwable throwable) {
        error(DEFAULT_TAG, throwable);
    }

    /**
     * No check of enabled: errors are written even with logging switched off.
     */
    public static void error(String tag, String message) {
        Log.e(tag, text(message));
    }

    public static void error(String tag, Throwable throwable) {
        // A null throwable logs "null" without a stack trace; a throwable without a message logs
        // "null" together with its stack trace.
        Log.e(tag, throwable == null ? "null" : text(throwable.getMessage()), throwable);
    }

    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, text(message), throwable);
    }

    public static void errorMessage(String message) {
        error(DEFAULT_TAG, message);
    }
}
