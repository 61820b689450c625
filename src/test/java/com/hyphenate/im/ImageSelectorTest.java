/*
 * Robolectric tests of the image picker. A test ContentProvider returns two empty picture files,
 * and the selector lists them in a grid. The tests select one picture, open the preview, and then
 * either send or recreate it. The selection reaches the preview through its start intent. Sent
 * pictures return to the selector's caller as a parcelable list under "select_result".
 */
package com.hyphenate.im;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.im.easeui.domain.ImageBean;
import com.hyphenate.im.easeui.ui.ImageSelectorActivity;
import com.hyphenate.im.easeui.ui.PreviewPictureActivity;
import com.soltetec.newstar.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Picking the device's pictures to send: select in the grid, preview, send. */
@RunWith(RobolectricTestRunner.class)
public class ImageSelectorTest {

    /** The device's media store with two pictures, newest first. */
    public static class Media extends ContentProvider {
        /**
         * Answers every query with the same two rows. Each row's values (path, name, 100) must
         * follow the order of the projection the selector asks for. The files are created in the
         * app's files directory so that their paths exist.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String name : new String[]{"b.jpg", "a.jpg"}) {
                File file = new File(getContext().getFilesDir(), name);
                try {
                    file.createNewFile();
                } catch (java.io.IOException e) {
                    // An I/O failure fails the test, rather than returning rows for files that do
                    // not exist.
                    throw new IllegalStateException(e);
                }
                cursor.addRow(new Object[]{file.getPath(), name, 100L});
            }
            return cursor;
        }

        // Nothing else is asked of it.
        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** The selector over the media provider's two pictures, laid out. */
    private static Activity openSelector(Host host) throws Exception {
        // The provider is registered under the "media" authority before the activity starts, so
        // the selector's first query reaches it.
        Robolectric.setupContentProvider(Media.class, "media");
        Activity selector = host.start(new Intent(RuntimeEnvironment.getApplication(), ImageSelectorActivity.class));
        host.run(Duration.ofSeconds(1));
        return selector;
    }

    @Test
    public void selectedPictureIsSentThroughThePreview() throws Exception {
        Host host = new Host();
        Activity selector = openSelector(host);
        RecyclerView grid = selector.findViewById(R.id.ease_rl_image);
        assertEquals(2, grid.getAdapter().getItemCount());
        Button send = selector.findViewById(R.id.btn_send);
        // Send stays disabled while nothing is chosen.
        assertTrue(!send.isEnabled());
        // Tapping the select mark on the first cell (b.jpg, the newest) selects it, and the send
        // label then shows a count of 1.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_select).performClick();
        assertEquals("发送(1)", send.getText().toString());

        // Tapping the second cell itself, rather than its mark, opens the preview instead of
        // selecting the picture.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        host.run(Duration.ofMillis(500));
        Activity preview = host.startNext();
        assertTrue(preview instanceof PreviewPictureActivity);
        host.run(Duration.ofSeconds(1));
        // The preview shows the same single selection it was started with.
        assertEquals("发送(1)", ((Button) preview.findViewById(R.id.btn_send)).getText().toString());
        preview.findViewById(R.id.btn_send).performClick();
        host.run(Duration.ofSeconds(1));

        // Sending from the preview finishes the selector with RESULT_OK. Only b.jpg comes back,
        // even though a.jpg was the picture previewed.
        assertTrue(selector.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
        ArrayList<ImageBean> sent = shadowOf(selector).getResultIntent().getParcelableArrayListExtra("select_result");
        assertEquals(1, sent.size());
        assertEquals("b.jpg", sent.get(0).getName());
    }

    @Test
    public void previewKeepsItsPicturesWhenRecreated() throws Exception {
        Host host = new Host();
        Activity selector = openSelector(host);
        RecyclerView grid = selector.findViewById(R.id.ease_rl_image);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_select).performClick();
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        host.run(Duration.ofMillis(500));
        // The preview is built from the captured intent instead of through Host, so its state can
        // be saved and then restored.
        Intent intent = shadowOf(selector).getNextStartedActivity();
        ActivityController<PreviewPictureActivity> preview =
                Robolectric.buildActivity(PreviewPictureActivity.class, intent).setup();
        Bundle state = new Bundle();
        // Saving state before pause, stop and destroy follows the order a real teardown uses.
        preview.saveInstanceState(state).pause().stop().destroy();

        // As after a rotation or a restored process: the pictures come back from the saved state.
        ActivityController<PreviewPictureActivity> restored =
                Robolectric.buildActivity(PreviewPictureActivity.class, intent).setup(state);
        host.run(Duration.ofSeconds(1));
        // A count of 1 after the rebuild shows that the selection came back from the saved state.
        assertEquals("发送(1)", ((Button) restored.get().findViewById(R.id.btn_send)).getText().toString());
        restored.pause().stop().destroy();
    }
}
