/*
 * Opens the main screen through Host and checks which page sits in its main container: the default
 * tab, a tap on a tab bar child, the selected_tab start extra and a tab event posted on the
 * EventBus each switch the shown page and the static remembered tab. The tab constants double as
 * child indexes of the tab bar.
 */
package com.soltetec.newstar;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.soltetec.newstar.module.home.NiceHomeFragment;
import com.soltetec.newstar.module.main.MainActivity;
import com.soltetec.newstar.module.message.MessageCenterFragment;
import com.soltetec.newstar.module.quote.optional.OptionalFragment;
import com.soltetec.newstar.provider.bean.CodeExtrasBean;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The main screen's tab bar, its start extra and the tab events that other screens send. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    /** A new process: the main screen's remembered tab starts at home. */
    @Before
    public void newProcess() {
        // currentTab is static and outlives each test in the JVM, so it is reset to the value a
        // fresh process would have.
        MainActivity.currentTab = MainActivity.TAB_HOME;
    }

    private static Fragment shown(FragmentActivity activity) {
        // Only fragments in the main container count, and the assertion fails if two are visible
        // at once; null comes back when none is.
        Fragment visible = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.fl_main_container && fragment.isVisible()) {
                assertTrue("one page at a time", visible == null);
                visible = fragment;
            }
        }
        return visible;
    }

    @Test
    public void tabBarShowsThePageOfTheTabTapped() throws Exception {
        Host host = new Host();
        FragmentActivity main = (FragmentActivity) host.start(
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        host.run(Duration.ofSeconds(1));
        assertTrue(shown(main) instanceof NiceHomeFragment);

        ViewGroup tabs = main.findViewById(R.id.ll_main_tabs);
        // The tap must both swap the page and move the selected state from the home tab to the
        // message tab.
        tabs.getChildAt(MainActivity.TAB_MESSAGE).performClick();
        host.run(Duration.ofSeconds(1));
        assertTrue(shown(main) instanceof MessageCenterFragment);
        assertEquals(MainActivity.TAB_MESSAGE, MainActivity.currentTab);
        assertTrue(tabs.getChildAt(MainActivity.TAB_MESSAGE).isSelected());
        assertTrue(!tabs.getChildAt(MainActivity.TAB_HOME).isSelected());
    }

    @Test
    public void startExtraAndTabEventsSelectTheirTab() throws Exception {
        Host host = new Host();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("selected_tab", MainActivity.TAB_OPTIONAL);
        FragmentActivity main = (FragmentActivity) host.start(intent);
        host.run(Duration.ofSeconds(1));
        assertTrue(shown(main) instanceof OptionalFragment);

        // The event carries the tab to show and reaches the activity through the default EventBus;
        // the next run lets the switch settle.
        EventBus.getDefault().post(new CodeExtrasBean(MainActivity.TAB_HOME));
        host.run(Duration.ofSeconds(1));
        assertTrue(shown(main) instanceof NiceHomeFragment);
        assertEquals(MainActivity.TAB_HOME, MainActivity.currentTab);
    }
}
