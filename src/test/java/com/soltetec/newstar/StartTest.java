package com.soltetec.newstar;

import android.Manifest;
import android.app.Activity;

import com.soltetec.newstar.module.main.MainActivity;
import com.soltetec.newstar.module.main.PrivacyDialogActivity;
import com.soltetec.newstar.module.splash.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The program started from its launcher reaches the main screen and shows its tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** A new process: the main screen's remembered tab starts at home. */
    @Before
    public void newProcess() {
        MainActivity.currentTab = MainActivity.TAB_HOME;
    }

    @Test
    public void launcherLeadsThroughPrivacyAndSplashToMainTabs() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Host host = new Host();
        Activity splash = host.start(Host.launcherIntent());
        assertTrue(splash instanceof SplashActivity);
        host.run(Duration.ofSeconds(1));

        // First run: the privacy terms come up and are accepted.
        Activity privacy = host.startNext();
        assertTrue(privacy instanceof PrivacyDialogActivity);
        privacy.findViewById(R.id.right).performClick();
        host.run(Duration.ofSeconds(5));

        // With no banner from the server, the splash waits on its skip button.
        splash.findViewById(R.id.cdv).performClick();
        host.run(Duration.ofSeconds(1));
        Activity main = host.startNext();
        assertTrue("main screen reached, not " + main, main instanceof MainActivity);
        host.run(Duration.ofSeconds(2));

        List<String> texts = Host.visibleTexts(main);
        for (String tab : main.getResources().getStringArray(R.array.main_tab_titles)) {
            assertTrue("tab " + tab + " shown in " + texts, texts.contains(tab));
        }
        assertEquals(MainActivity.TAB_HOME, MainActivity.currentTab);
    }
}
