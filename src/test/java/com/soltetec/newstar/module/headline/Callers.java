package com.soltetec.newstar.module.headline;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.soltetec.newstar.Host;

import org.robolectric.Robolectric;

import java.time.Duration;

import java.util.function.Consumer;

import static org.robolectric.Shadows.shadowOf;

/** The intent a caller's start method sends, taken from a plain activity that calls it. */
public final class Callers {

    private Callers() {
    }

    public static Intent intentOf(Consumer<Activity> starter) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        starter.accept(caller);
        return shadowOf(caller).getNextStartedActivity();
    }

    /**
     * Runs the host until the activity shows the text, or 30 s of its clock have passed: a failed
     * request comes back from a background thread, after real time the clock does not measure.
     */
    public static void awaitText(Host host, Activity activity, String text) throws InterruptedException {
        // A failed request comes back from a background thread: waits by the wall clock too.
        long deadline = System.currentTimeMillis() + 20000;
        for (int i = 0; (i < 30 || System.currentTimeMillis() < deadline) && !Host.visibleTexts(activity).contains(text); i++) {
            host.run(Duration.ofSeconds(1));
        }
    }

    /** Taps the retry text of a failed load: the text itself, or the state view that holds it when only that listens. */
    public static void tapRetry(Activity activity) {
        View retry = activity.findViewById(com.soltetec.newstar.R.id.error_view);
        if (!retry.hasOnClickListeners()) {
            retry = (View) retry.getParent();
        }
        retry.performClick();
    }
}
