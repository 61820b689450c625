package com.hyphenate.im.easeui.utils;

import android.text.TextUtils;

import java.util.Locale;

public final class DownloadUtils {
    private DownloadUtils() {
    }

    /**
     * The file's extension in lower case ("pdf" for a.PDF), or "" when it has none.
     */
    public static String getFileType(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        if (dot < 0 || dot == name.length() - 1) {
            return "";
        }
        return name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }
}
