package com.soltetec.newstar.support.window.rom;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * The floating-window permission: checked through the system and requested on its settings page.
 */
final class OverlayPermissions {

    private OverlayPermissions() {
    }

    static boolean check(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }

    /**
     * Opens the maker's page when it exists, otherwise the system's overlay or app page.
     */
    static void request(Context context, Intent makerIntent) {
        if (makerIntent != null && makerIntent.resolveActivity(context.getPackageManager()) != null) {
            start(context, makerIntent);
            return;
        }
        Uri uri = Uri.parse("package:" + context.getPackageName());
        Intent intent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, uri)
                : new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
