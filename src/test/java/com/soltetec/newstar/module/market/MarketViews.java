package com.soltetec.newstar.module.market;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.soltetec.newstar.Host;
import com.soltetec.newstar.base.support.util.RapidClickGuard;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Finds a shown text on a screen and taps it as a user would (its nearest clickable view). */
public final class MarketViews {

    private MarketViews() {
    }

    public static TextView findText(View root, String text) {
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Runs the looper until done holds or the time is up: what waits on a failed request gets
     * its answer whenever the network reports the failure.
     */
    public static void runUntil(Host host, BooleanSupplier done, Duration max) throws InterruptedException {
        // Replies come back from background threads: waits at least as long by the wall clock.
        long deadline = System.currentTimeMillis() + max.toMillis();
        for (long ms = 0; (ms < max.toMillis() || System.currentTimeMillis() < deadline) && !done.getAsBoolean(); ms += 500) {
            host.run(Duration.ofMillis(500));
        }
    }

    /** Runs until the screen shows the text (at most 30 s of the clock). */
    public static void awaitText(Host host, Activity activity, String text) throws InterruptedException {
        runUntil(host, () -> Host.visibleTexts(activity).contains(text), Duration.ofSeconds(30));
    }

    /**
     * The app's guard against double taps keeps the last tap time of earlier tests in this
     * process, whose clock ran elsewhere; a test whose tap must get through clears it first.
     */
    public static void clearTapGuard() throws ReflectiveOperationException {
        Field lastTap = RapidClickGuard.class.getDeclaredField("lastClickTime");
        lastTap.setAccessible(true);
        lastTap.setLong(null, 0L);
    }

    public static void tapText(Activity activity, String text) {
        View view = findText(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no shown text " + text);
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            ViewParent parent = view.getParent();
            view = (View) parent;
        }
        view.performClick();
    }
}
