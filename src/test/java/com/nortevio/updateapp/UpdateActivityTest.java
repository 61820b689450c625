/*
 * Starts UpdateActivity through Host with an UpdateAppResult in the "update_result" extra. It
 * checks the dialog shown for an optional update and for a forced one. After each click the host
 * runs for a while, so the activity can act before its preferences, toasts and finishing state are
 * read.
 */
package com.nortevio.updateapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.soltetec.newstar.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The update prompt: a new version is offered, an ignored one is remembered, none closes it. */
@RunWith(RobolectricTestRunner.class)
public class UpdateActivityTest {

    private final Host host = new Host();

    /**
     * Only hasNew and forceUpdate vary, so the title, message and remembered version can be
     * asserted. The host runs for one second to let the dialog appear.
     */
    private Activity start(boolean hasNew, boolean force) throws Exception {
        UpdateAppResult result = new UpdateAppResult();
        result.hasNew = hasNew;
        result.forceUpdate = force;
        result.version = "2.0.0";
        result.message = "Faster quotes";
        result.downloadUrl = "https://download.example/app.apk";
        Activity activity = host.start(new Intent(RuntimeEnvironment.getApplication(), UpdateActivity.class)
                .putExtra("update_result", result));
        host.run(Duration.ofSeconds(1));
        return activity;
    }

    @Test
    public void newVersionIsOfferedAndIgnoringItIsRemembered() throws Exception {
        Activity update = start(true, false);
        // The latest dialog Robolectric recorded is the one the activity opened.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ShadowAlertDialog shadow = shadowOf(dialog);
        assertEquals("发现新版本", shadow.getTitle().toString());
        assertEquals("Faster quotes", shadow.getMessage().toString());
        // The negative button ignores this version.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        host.run(Duration.ofSeconds(1));
        // The ignored version is remembered in the "update_app" preferences under
        // "ignored_version".
        assertEquals("2.0.0", update.getSharedPreferences("update_app", Context.MODE_PRIVATE)
                .getString("ignored_version", null));
        assertTrue(update.isFinishing());
    }

    @Test
    public void forcedUpdateCannotBeSkippedAndReportsFailedDownload() throws Exception {
        // Storage permissions are granted first, so the download starts without a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity update = start(true, true);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // No "ignore" button.
        assertEquals(android.view.View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Three seconds for the download attempt to fail and report it.
        host.run(Duration.ofSeconds(3));
        // The failure shows the download-failed toast, and the activity still finishes.
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast("下载失败"));
        assertTrue(update.isFinishing());
    }
}
