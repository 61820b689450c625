package com.soltetec.newstar.module.headline;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.soltetec.newstar.Host;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.headline.concern.allsubject.MatterMainActivity;
import com.soltetec.newstar.module.headline.concern.seachsubject.SubjectSearchActivity;
import com.soltetec.newstar.module.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The main screen's headline tab: its channel strip, a channel added from the channel dialog, the follow channel's way to all subjects. */
@RunWith(RobolectricTestRunner.class)
public class HeadlineTabTest {

    /** The tab a test leaves selected would be the one the next main screen opens on. */
    @After
    public void backToTheHomeTab() {
        MainActivity.currentTab = MainActivity.TAB_HOME;
    }

    @Test
    public void aChannelPickedInTheChannelDialogJoinsTheStripAndIsShown() throws Exception {
        Host host = new Host();
        Activity main = host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        host.run(Duration.ofSeconds(1));
        ViewGroup tabs = main.findViewById(R.id.ll_main_tabs);
        tabs.getChildAt(MainActivity.TAB_HEADLINE).performClick();
        host.run(Duration.ofSeconds(3));
        assertEquals(MainActivity.TAB_HEADLINE, MainActivity.currentTab);
        List<String> texts = Host.visibleTexts(main);
        assertTrue(texts.toString(), texts.contains("关注") && texts.contains("头条"));
        assertFalse(texts.contains("微观点"));
        // The headline page, with no server, offers to load again.
        Callers.awaitText(host, main, "加载失败，点击重试");
        assertTrue(Host.visibleTexts(main).contains("加载失败，点击重试"));

        main.findViewById(R.id.flMoreTab).performClick();
        host.run(Duration.ofSeconds(1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        View channel = find(dialog.getWindow().getDecorView(), "微观点");
        assertNotNull("channel 微观点 offered", channel);
        while (!channel.hasOnClickListeners()) {
            channel = (View) channel.getParent();
        }
        channel.performClick();
        host.run(Duration.ofSeconds(2));

        assertFalse(dialog.isShowing());
        assertTrue(Host.visibleTexts(main).contains("微观点"));
        ViewPager pager = main.findViewById(R.id.new_home_view_page);
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void theFollowChannelLeadsToAllSubjectsAndTheirSearch() throws Exception {
        Host host = new Host();
        Activity main = host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        host.run(Duration.ofSeconds(1));
        ((ViewGroup) main.findViewById(R.id.ll_main_tabs)).getChildAt(MainActivity.TAB_HEADLINE).performClick();
        host.run(Duration.ofSeconds(2));
        ((ViewPager) main.findViewById(R.id.new_home_view_page)).setCurrentItem(0);
        host.run(Duration.ofSeconds(2));
        main.findViewById(R.id.tvAllSubject).performClick();
        Activity matter = host.startNext();
        assertTrue("all subjects opened, not " + matter, matter instanceof MatterMainActivity);
        host.run(Duration.ofSeconds(3));
        // Its two first requests fail in either order, leaving the failed-load or the empty
        // content state; either way the search panel is there.

        long now = SystemClock.uptimeMillis();
        matter.findViewById(R.id.llSearchPanel).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Activity search = host.startNext();
        assertTrue("subject search opened, not " + search, search instanceof SubjectSearchActivity);
        host.run(Duration.ofSeconds(1));
        assertEquals("搜索题材", ((EditText) search.findViewById(R.id.et_search)).getHint().toString());
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
