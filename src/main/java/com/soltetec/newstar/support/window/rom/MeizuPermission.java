/*
 * Uses the shared system check and requests the permission with an action intent carrying this
 * app's package name. OverlayPermissions.request opens it only if some activity answers it, and
 * falls back to the system's pages otherwise.
 */
package com.soltetec.newstar.support.window.rom;

import android.content.Context;
import android.content.Intent;

/**
 * Floating-window permission on Flyme.
 */
public final class MeizuPermission {

    private MeizuPermission() {
    }

    public static boolean check(Context context) {
        return OverlayPermissions.check(context);
    }

    public static void request(Context context) {
        Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC").putExtra("packageName", context.getPackageName());
        OverlayPermissions.request(context, intent);
    }
}
