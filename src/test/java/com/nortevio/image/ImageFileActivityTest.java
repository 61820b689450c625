/*
 * Starts the picker activity through Host and checks that it asks for content with
 * ACTION_GET_CONTENT. It then answers that request with a file URI and expects the activity to
 * finish with RESULT_OK and a "file_result" path whose bytes match the picked four-byte file.
 */
package com.nortevio.image;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.nortevio.image.file.selector.ImageFileActivity;
import com.soltetec.newstar.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The image picker the web pages use: it asks the system picker and returns a local copy. */
@RunWith(RobolectricTestRunner.class)
public class ImageFileActivityTest {

    private final Host host = new Host();

    @Test
    public void pickedImageIsReturnedAsLocalFile() throws Exception {
        File picked = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.jpg");
        byte[] bytes = {1, 2, 3, 4};
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(bytes);
        }
        Activity activity = host.start(new Intent(RuntimeEnvironment.getApplication(), ImageFileActivity.class));
        ShadowActivity shadow = shadowOf(activity);
        // The activity starts the picker for a result as soon as it starts.
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Gives the activity 200 ms on the host to handle the result before its state is read.
        host.run(Duration.ofMillis(200));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The result carries a file path, not a URI; reading it back shows the copy holds the same
        // four bytes.
        File copy = new File(shadow.getResultIntent().getStringExtra("file_result"));
        assertArrayEquals(bytes, Files.readAllBytes(copy.toPath()));
    }
}
