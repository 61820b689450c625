package com.lorneza.socketprovider;

/**
 * Log lines of the socket layer; they go to SocketLogger, which drops them unless enabled.
 */
public class Logger {

    private Logger() {
    }

    public static void logInfo(String message) {
        SocketLogger.INSTANCE.logInfo(message);
    }

    public static void log(String message) {
        SocketLogger.INSTANCE.logInfo(message);
    }
}
