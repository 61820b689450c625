/*
 * Walks the tasks that ActivityManager.getAppTasks returns for this app and compares each task's
 * base and top components with the class name given. It keeps no state. A missing service or a
 * null task list gives false, and a task whose info cannot be read is skipped.
 */
package com.nortevio.support.core.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public final class ActivityUtils {
    private ActivityUtils() {
    }

    /**
     * True when a task of this app has the named activity at its base or on top.
     */
    public static boolean isActivityRunning(Context context, String activityClassName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        List<ActivityManager.AppTask> tasks = manager.getAppTasks();
        if (tasks == null) {
            return false;
        }
        for (ActivityManager.AppTask task : tasks) {
            ActivityManager.RecentTaskInfo info;
            try {
                // getTaskInfo throws IllegalArgumentException when the task has gone away since
                // the list was taken, so that task is passed over.
                info = task.getTaskInfo();
            } catch (IllegalArgumentException e) {
                continue;
            }
            if (info == null) {
                continue;
            }
            if (matches(info.baseActivity, activityClassName) || matches(info.topActivity, activityClassName)) {
                return true;
            }
        }
        return false;
    }

    private static boolean matches(ComponentName component, String className) {
        // The name must be the fully qualified class name, as ComponentName.getClassName gives it;
        // a simple name such as "MainActivity" never matches.
        return component != null && component.getClassName().equals(className);
    }
}
