package com.soltetec.newstar;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

/**
 * The start command's launcher (not a test; run it as the README says). Starts the app from its
 * manifest launcher, or from -Dlaunch.activity=<class> with -Dlaunch.extras=key=value,..., lets
 * the main looper run, and for each screen that comes up prints its visible texts and saves a
 * PNG of it under target/screens. The stand-in back end runs with it (BackendRunner) and stops when
 * it ends, unless -Dbackend.address points at one started apart.
 */
@RunWith(BackendRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void launch() throws Exception {
        Intent intent = Host.launcherIntent();
        String activity = System.getProperty("launch.activity", "");
        if (!activity.isEmpty()) {
            intent = new Intent().setComponent(new ComponentName("com.soltetec.newstar", activity));
            for (String pair : System.getProperty("launch.extras", "").split(",")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        long seconds = Long.parseLong(System.getProperty("launch.seconds", "10"));
        Host host = new Host();
        Activity screen = host.start(intent);
        for (int n = 1; screen != null && n <= 10; n++) {
            host.run(Duration.ofSeconds(seconds));
            String name = screen.getClass().getSimpleName();
            System.out.println("== screen " + n + ": " + screen.getClass().getName());
            for (String text : Host.visibleTexts(screen)) {
                System.out.println("   " + text);
            }
            File png = new File("target/screens/" + n + "-" + name + ".png");
            Host.screenshot(screen, png);
            System.out.println("   (picture: " + png.getAbsolutePath() + ")");
            screen = host.startNext();
        }
    }
}
