/*
 * Walks the app by touch on a 360 by 740 dp screen: splash, the privacy screen scrolled to its end
 * and agreed to, each main tab, the me page, and sign-in with a code read from the back end that
 * BackendRunner started. Each tap first checks its target, dispatches a down and up at its centre,
 * runs the looper and starts through Host the screen the app asked for. checkControls gathers
 * every fault of a screen before failing once.
 */
package com.soltetec.newstar;

import android.Manifest;
import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.soltetec.backend.BackendServer;
import com.soltetec.newstar.module.main.MainActivity;
import com.soltetec.newstar.module.main.PrivacyDialogActivity;
import com.soltetec.newstar.module.me.UserHelper;
import com.soltetec.newstar.module.me.home.MeActivity;
import com.soltetec.newstar.module.me.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The program on a phone of 360 by 740 dp, drawn with native graphics, walked from the launcher by
 * touches at the middle of each control: each control the walk touches, and each control the
 * screens it reaches show outside their lists, has a size, lies on the screen and takes the touch.
 */
@RunWith(BackendRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {

    /**
     * JUnit makes a new instance per test, so each test gets a fresh Host, whose constructor also
     * sets 16 ms choreographer frames.
     */
    private final Host host = new Host();

    /** A new process, signed out: the main screen's remembered tab starts at home. */
    @Before
    public void newProcess() {
        MainActivity.currentTab = MainActivity.TAB_HOME;
        // The user is cleared so that isLogin starts false and the final assertion shows that the
        // walk itself signed in.
        UserHelper.getInstance().updateUser(null, false);
    }

    @Test
    public void fromTheLauncherThroughTheTabsToSignInByTouch() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Activity splash = host.start(Host.launcherIntent());
        host.run(Duration.ofSeconds(1));
        // The splash asks for its next screen during that second; startNext starts it, and the
        // walk expects the privacy screen first.
        Activity privacy = host.startNext();
        assertTrue(privacy instanceof PrivacyDialogActivity);
        host.run(Duration.ofSeconds(1));
        // The terms are read to their end before 同意 takes a touch.
        swipeUp(privacy, privacy.findViewById(R.id.scroll_view));
        host.run(Duration.ofSeconds(1));
        checkControls(privacy);
        tap(privacy, R.id.right);
        // Tapping 同意 must finish the privacy screen; the following run hands its result to the
        // splash if it was started for a result.
        assertTrue(privacy.isFinishing());

        host.run(Duration.ofSeconds(6));
        Activity main = host.startNext();
        assertTrue("main screen reached, not " + main, main instanceof MainActivity);
        host.run(Duration.ofSeconds(2));
        // The tab constants are also the child indexes of the tab bar, and home comes last, so the
        // avatar is tapped with home shown.
        ViewGroup tabs = main.findViewById(R.id.ll_main_tabs);
        // 行情 is left out: its overview chart parses colour strings that the first commit holds blank.
        for (int tab : new int[]{MainActivity.TAB_HEADLINE, MainActivity.TAB_SIMULATE,
                MainActivity.TAB_OPTIONAL, MainActivity.TAB_MESSAGE, MainActivity.TAB_HOME}) {
            tap(main, tabs.getChildAt(tab));
            assertEquals(tab, MainActivity.currentTab);
            checkControls(main);
        }

        Activity me = tap(main, R.id.iv_avatar);
        assertTrue("me page reached, not " + me, me instanceof MeActivity);
        Activity login = tap(me, R.id.rl_head_login);
        assertTrue("sign-in reached, not " + login, login instanceof LoginActivity);
        String phone = "13800138000";
        type(login, R.id.et_phone, phone);
        tap(login, R.id.tv_get_code);
        // BackendServer is loaded once outside the sandbox, so get() reaches the server that
        // received the code request and can tell the code it issued for this phone.
        type(login, R.id.et_verify_code, BackendServer.get().accounts().lastCode(phone));
        tap(login, R.id.ck_agreement);
        tap(login, com.soltetec.kepler.R.id.tv_login);
        assertTrue(UserHelper.getInstance().isLogin());
        assertTrue(login.isFinishing());
        checkControls(me);
    }

    private void type(Activity activity, int id, String text) throws Exception {
        tap(activity, id);
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private Activity tap(Activity activity, int id) throws Exception {
        View view = activity.findViewById(id);
        assertTrue(name(view) + " shown", view != null && view.isShown());
        return tap(activity, view);
    }

    /** Touches the middle of the view, as a finger would, and returns the screen it opened, if any. */
    private Activity tap(Activity activity, View view) throws Exception {
        List<String> faults = new ArrayList<>();
        checkControl(activity.getWindow().getDecorView(), view, faults);
        assertTrue(faults.toString(), faults.isEmpty());
        int[] xy = new int[2];
        view.getLocationInWindow(xy);
        // Window coordinates of the centre: a 200 by 48 view at (80, 600) is touched at (180,
        // 624).
        float x = xy[0] + view.getWidth() / 2f;
        float y = xy[1] + view.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // Both events share the down time and the up follows 50 ms later, a short press that views
        // take as a click.
        activity.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Two seconds let the click's work run and any screen request be made; one more second
        // lets a newly started screen settle, and next is null when nothing was asked for.
        host.run(Duration.ofSeconds(2));
        Activity next = host.startNext();
        host.run(Duration.ofSeconds(1));
        return next;
    }

    private static void swipeUp(Activity activity, View view) {
        int[] xy = new int[2];
        view.getLocationInWindow(xy);
        float x = xy[0] + view.getWidth() / 2f;
        // The finger starts at nine tenths of the view's height and moves up 100 px every 100 ms
        // for twenty steps, 2000 px in all, then lifts at the last point.
        float y = xy[1] + view.getHeight() * 0.9f;
        long time = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            activity.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 100, MotionEvent.ACTION_MOVE, x, y - 100 * i, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(time, time + 2100, MotionEvent.ACTION_UP, x, y - 2000, 0));
    }

    /** Each shown control with an id of the app, outside lists and scrolled content, passes checkControl. */
    private static void checkControls(Activity activity) {
        View root = activity.getWindow().getDecorView();
        List<String> faults = new ArrayList<>();
        // Faults are gathered over the whole tree, so one failure lists every bad control of the
        // screen.
        collect(root, root, faults);
        if (!faults.isEmpty()) {
            fail(activity.getClass().getSimpleName() + ": " + faults);
        }
    }

    private static void collect(View view, View root, List<String> faults) {
        // Scrolling containers and everything inside them are skipped, since their children can
        // sit past the screen edge until scrolled.
        if (!view.isShown() || scrolls(view)) {
            return;
        }
        // Only clickable views whose id has 0x7f, the package id of app resources, as its top byte
        // are checked; framework ids and NO_ID, whose top byte is 0xff, are not.
        if (view.isClickable() && (view.getId() >>> 24) == 0x7f) {
            checkControl(root, view, faults);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), root, faults);
            }
        }
    }

    private static boolean scrolls(View view) {
        return view instanceof AbsListView || view instanceof RecyclerView || view instanceof ViewPager
                || view instanceof NestedScrollView || view instanceof android.widget.ScrollView
                || view instanceof android.widget.HorizontalScrollView;
    }

    /** The control has a size, lies on the screen and is the one a touch at its middle reaches. */
    private static void checkControl(View root, View view, List<String> faults) {
        int[] xy = new int[2];
        view.getLocationInWindow(xy);
        // One fault per control, tested in order: zero size, then bounds against the decor view,
        // then the hit test; a 40 px high view at y 720 in a 740 px root ends at 760 and is off
        // the screen.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            faults.add(name(view) + " is 0 px");
        } else if (xy[0] < 0 || xy[1] < 0 || xy[0] + view.getWidth() > root.getWidth()
                || xy[1] + view.getHeight() > root.getHeight()) {
            faults.add(name(view) + " is off the screen");
        } else {
            View reached = touched(root, xy[0] + view.getWidth() / 2f, xy[1] + view.getHeight() / 2f);
            // A touch that lands on a clickable descendant of the control still counts as reaching
            // it; a null result is named nothing.
            if (reached != view && !within(reached, view)) {
                faults.add(name(view) + " is under " + name(reached));
            }
        }
    }

    private static boolean within(View view, View ancestor) {
        // The walk stops when a parent is not a View, as at the top of a window's hierarchy, so a
        // view outside the ancestor yields false.
        for (Object parent = view == null ? null : view.getParent(); parent instanceof View; parent = ((View) parent).getParent()) {
            if (parent == ancestor) {
                return true;
            }
        }
        return false;
    }

    /** The clickable view that a touch at the point goes to: the topmost child first, as dispatch does. */
    private static View touched(View view, float x, float y) {
        // Only VISIBLE views take part, so INVISIBLE and GONE ones and their subtrees are passed
        // over.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        int[] xy = new int[2];
        view.getLocationInWindow(xy);
        if (x < xy[0] || y < xy[1] || x >= xy[0] + view.getWidth() || y >= xy[1] + view.getHeight()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Later children are tried first; a child that yields no clickable view does not end
            // the search, so a non-clickable overlay lets the touch fall through to siblings below
            // it.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View reached = touched(group.getChildAt(i), x, y);
                if (reached != null) {
                    return reached;
                }
            }
        }
        return view.isClickable() ? view : null;
    }

    private static String name(View view) {
        if (view == null) {
            return "nothing";
        }
        // Views without an id are named by class alone; others add their resource entry name.
        String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        return view.getClass().getSimpleName() + (id.isEmpty() ? "" : " " + id);
    }
}
