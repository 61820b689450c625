package com.soltetec.newstar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the host's part under Robolectric: starts an activity from an intent, lets the main looper
 * run, starts the activities that the app asks for and hands results back to their callers, as
 * Android's activity manager would.
 */
public final class Host {

    private static final int MAX_TASKS_PER_STEP = 200;

    private final List<Activity> activities = new ArrayList<>();
    /** For an activity started for a result: its caller and the intent it was started with. */
    private final Map<Activity, Object[]> callers = new HashMap<>();

    /** The activities started by the hosts of one test class, closed when another class's tests begin. */
    private static final List<ActivityController<? extends Activity>> OPEN = new ArrayList<>();
    private static String openedBy;

    public Host() {
        // The pages that another test class left open are left as a person leaves them (paused,
        // stopped, destroyed), so their quote subscriptions, chart polls and listeners end with them.
        String testClass = new Throwable().getStackTrace()[1].getClassName();
        if (!testClass.equals(openedBy)) {
            for (int i = OPEN.size() - 1; i >= 0; i--) {
                try {
                    OPEN.get(i).pause().stop().destroy();
                } catch (RuntimeException e) {
                    // already finished, or its app is gone with the earlier test
                }
            }
            OPEN.clear();
            openedBy = testClass;
        }
        // Frames come every 16 ms of the clock, as on a device, so a per-frame callback waits for
        // its frame instead of running again at once.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }

    /** The manifest's launcher intent. */
    public static Intent launcherIntent() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        OPEN.add(controller);
        Activity activity = controller.get();
        activities.add(activity);
        return activity;
    }

    /**
     * Hands the results of finished activities back to their callers, then runs the main looper
     * for the given time, in steps that also give the app's background threads real time.
     */
    public void run(Duration duration) throws InterruptedException {
        for (Activity activity : new ArrayList<>(activities)) {
            Object[] caller = callers.get(activity);
            if (caller != null && activity.isFinishing()) {
                callers.remove(activity);
                ShadowActivity shadow = shadowOf(activity);
                shadowOf((Activity) caller[0]).receiveResult(
                        (Intent) caller[1], shadow.getResultCode(), shadow.getResultIntent());
            }
        }
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (long ms = 0; ms < duration.toMillis(); ms += 100) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(100));
            // A bounded number of due tasks a step, as a device's looper runs between frames: a
            // task that posts itself again at once must not stop the clock.
            for (int n = 0; n < MAX_TASKS_PER_STEP && !looper.isIdle()
                    && looper.getNextScheduledTaskTime().toMillis() <= SystemClock.uptimeMillis(); n++) {
                looper.runOneTask();
            }
            Thread.sleep(20);
        }
    }

    /**
     * Starts the next activity that the app asked for, or returns null when it asked for none. The
     * top activity still running counts as the one that asked (Robolectric keeps one queue).
     */
    public Activity startNext() throws ClassNotFoundException {
        Activity top = null;
        for (Activity activity : activities) {
            if (top == null || !activity.isFinishing()) {
                top = activity;
            }
        }
        ShadowActivity.IntentForResult next = top == null ? null : shadowOf(top).getNextStartedActivityForResult();
        if (next == null || next.intent.getComponent() == null) {
            return null;
        }
        Activity started = start(next.intent);
        if (next.requestCode >= 0) {
            callers.put(started, new Object[]{top, next.intent});
        }
        return started;
    }

    /** The texts a person sees on the activity's screen. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
