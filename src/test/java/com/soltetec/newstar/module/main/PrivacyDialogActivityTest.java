/*
 * Checks how PrivacyDialogActivity handles a refusal. The first tap on the left button shows the
 * read-and-agree toast and keeps the screen open. Back does not close it. A second tap finishes
 * the activity.
 */
package com.soltetec.newstar.module.main;

import android.app.Activity;
import android.content.Intent;

import com.soltetec.newstar.Host;
import com.soltetec.newstar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.*;

/** The privacy terms: declining once asks again, declining twice closes the app. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyDialogActivityTest {

    @Test
    public void decliningTwiceClosesTheApp() throws Exception {
        Host host = new Host();
        Activity privacy = host.start(new Intent(RuntimeEnvironment.getApplication(), PrivacyDialogActivity.class));
        host.run(Duration.ofSeconds(1));
        // Matched as a substring rather than by equality, since the title is part of a longer
        // visible text.
        assertTrue(Host.visibleTexts(privacy).stream().anyMatch(t -> t.contains("《隐私政策》")));
        privacy.findViewById(R.id.left).performClick();
        assertEquals(privacy.getString(R.string.privacy_read_and_agreement), ShadowToast.getTextOfLatestToast());
        assertFalse(privacy.isFinishing());
        privacy.onBackPressed();
        assertFalse("back does not skip the terms", privacy.isFinishing());
        privacy.findViewById(R.id.left).performClick();
        assertTrue(privacy.isFinishing());
    }
}
