/*
 * Seeds the "online_config" preferences before init so the manager starts with a kept switch. It
 * then requests a fresh value while WithoutBackend is in force and waits for the listener's
 * report. The listener records which callback ran and whether it ran on the main looper. The
 * singleton is initialised again at the end because its state lasts beyond this test.
 */
package com.nortevio.library.onlineconfig;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.nortevio.retrofit2.exception.RequestException;

import com.soltetec.newstar.WithoutBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Kept switches answer at once; a fetch that fails is reported on the main thread and keeps them. */
@RunWith(RobolectricTestRunner.class)
public class OnlineConfigManagerTest {

    @Rule
    public final WithoutBackend withoutBackend = new WithoutBackend();

    @Test
    public void keptValuesSurviveAFailedFetch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // commit, not apply, so the value is written before init reads it.
        app.getSharedPreferences("online_config", Context.MODE_PRIVATE).edit()
                .putString("password_free_switch", "1").commit();
        OnlineConfigManager manager = OnlineConfigManager.getInstance();
        manager.init(app);
        assertEquals("1", manager.getConfig(app, "password_free_switch"));
        // A key with no kept value gives null.
        assertNull(manager.getConfig(app, "ai_bottom_text"));

        List<String> reports = new CopyOnWriteArrayList<>();
        manager.requestConfig(app, "password_free_switch", new OnlineConfigManager.OnlineConfigListener() {
            @Override
            public void onSuccess(HashMap<String, String> configs) {
                reports.add("success");
            }

            @Override
            public void onFailure(RequestException exception) {
                reports.add("failure" + (Looper.myLooper() == Looper.getMainLooper() ? " on main" : ""));
            }
        });
        long end = System.currentTimeMillis() + 20000;
        // Idles the main looper in 50 ms steps, so callbacks posted to it run, until a report
        // arrives or 20 seconds pass.
        while (reports.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // Exactly one report is expected, the failure, delivered on the main thread, with no
        // success.
        assertEquals("[failure on main]", reports.toString());
        // The failed fetch leaves the kept value in place.
        assertEquals("1", manager.getConfig(app, "password_free_switch"));

        // The manager outlives this test's application: leave it without the kept value.
        app.getSharedPreferences("online_config", Context.MODE_PRIVATE).edit().clear().commit();
        manager.init(app);
    }
}
