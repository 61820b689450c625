/*
 * Uses the shared check and passes a null maker intent, so a request always goes straight to the
 * system's overlay settings page, or to the app details page below Android M.
 */
package com.soltetec.newstar.support.window.rom;

import android.content.Context;
import android.content.Intent;

/**
 * Floating-window permission on other systems.
 */
public final class OtherRomPermission {

    private OtherRomPermission() {
    }

    public static boolean check(Context context) {
        return OverlayPermissions.check(context);
    }

    public static void request(Context context) {
        Intent intent = null;
        OverlayPermissions.request(context, intent);
    }
}
