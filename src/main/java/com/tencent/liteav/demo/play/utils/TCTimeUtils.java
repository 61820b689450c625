package com.tencent.liteav.demo.play.utils;

import java.util.Locale;

/**
 * Time texts of the player.
 */
public final class TCTimeUtils {

    private TCTimeUtils() {
    }

    /** Seconds as "mm:ss", or "HH:mm:ss" from one hour on. */
    public static String formattedTime(long second) {
        if (second < 0) {
            second = 0;
        }
        long hours = second / 3600;
        long minutes = second % 3600 / 60;
        long seconds = second % 60;
        if (hours > 0) {
            return String.format(Locale.ROOT, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.ROOT, "%02d:%02d", minutes, seconds);
    }
}
