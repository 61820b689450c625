/*
 * Uses the shared system check and requests the permission with an action intent carrying this
 * app's package name. OverlayPermissions.request opens it only when an activity resolves it, and
 * falls back to the system's pages otherwise.
 */
package com.soltetec.newstar.support.window.rom;

import android.content.Context;
import android.content.Intent;

/**
 * Floating-window permission on MIUI.
 */
public final class MiuiPermission {

    private MiuiPermission() {
    }

    public static boolean check(Context context) {
        return OverlayPermissions.check(context);
    }

    public static void request(Context context) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR").putExtra("extra_pkgname", context.getPackageName());
        OverlayPermissions.request(context, intent);
    }
}
