/*
 * Checks and requests the floating-window permission on 360 systems through OverlayPermissions,
 * aiming the request at one settings screen.
 */
package com.soltetec.newstar.support.window.rom;

import android.content.Context;
import android.content.Intent;

/**
 * Floating-window permission on 360 OS.
 */
public final class Qihoo360Permission {

    private Qihoo360Permission() {
    }

    public static boolean check(Context context) {
        return OverlayPermissions.check(context);
    }

    public static void request(Context context) {
        // The explicit class name makes the intent open only that screen.
        Intent intent = new Intent().setClassName("com.android.settings", "com.android.settings.Settings$OverlaySettingsActivity");
        OverlayPermissions.request(context, intent);
    }
}
