/*
 * Uses the shared system check and requests the permission through an intent naming a fixed
 * settings activity of the maker's system manager. OverlayPermissions.request opens that activity
 * only when it resolves and otherwise falls back to the system's pages.
 */
package com.soltetec.newstar.support.window.rom;

import android.content.Context;
import android.content.Intent;

/**
 * Floating-window permission on EMUI.
 */
public final class HuaweiPermission {

    private HuaweiPermission() {
    }

    public static boolean check(Context context) {
        return OverlayPermissions.check(context);
    }

    public static void request(Context context) {
        Intent intent = new Intent().setClassName("com.huawei.systemmanager", "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity");
        OverlayPermissions.request(context, intent);
    }
}
