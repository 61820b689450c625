package com.nortevio.logutil;

/**
 * Hands out loggers for a tag, for libraries that log through the app's logging switch.
 */
public interface LoggerFactory {
    LoggerFactory.TagLogger getLogger(String tag);

    interface TagLogger {
        void log(String message);
    }
}
