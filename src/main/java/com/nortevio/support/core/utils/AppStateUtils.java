/*
 * Scans ActivityManager.getRunningAppProcesses for a process with IMPORTANCE_FOREGROUND whose name
 * begins with this package name. A missing service or a null list gives false.
 */
package com.nortevio.support.core.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public final class AppStateUtils {
    private AppStateUtils() {
    }

    /**
     * True while one of this app's processes is in the foreground.
     */
    public static boolean isForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // A prefix match also counts this app's extra processes, whose names are the package
            // name followed by a suffix such as ":remote".
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && process.processName != null && process.processName.startsWith(packageName)) {
                return true;
            }
        }
        return false;
    }
}
