/*
 * Tests the hidden environment switch with Robolectric, using a Host that starts activities and
 * reports the next one launched, while ShadowSystemClock controls the time between taps. One test
 * taps an ENVSwitch on the about screen and checks when ENVActivity opens. The other toggles the
 * trade-account button on ENVActivity and checks that a fresh screen shows the new state.
 */
package com.soltetec.newstar.provider.env;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import com.soltetec.newstar.Host;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.me.AboutUsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static org.junit.Assert.*;

/** The hidden environment switch and its settings screen. */
@RunWith(RobolectricTestRunner.class)
public class ENVActivityTest {

    private final Host host = new Host();

    @Test
    public void fiveQuickTapsAfterTheFirstOpenTheEnvironmentScreen() throws Exception {
        Activity screen = host.start(new Intent(RuntimeEnvironment.getApplication(), AboutUsActivity.class));
        ENVSwitch envSwitch = new ENVSwitch(screen, Robolectric.buildAttributeSet().build());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        // Each tap comes 500 ms after the one before it, so five taps span two seconds.
        for (int tap = 1; tap <= 5; tap++) {
            envSwitch.performClick();
            ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        }
        // Nothing may be launched yet; only the sixth tap below, still within the quick sequence,
        // opens the environment screen.
        assertNull("five taps are not enough", host.startNext());
        envSwitch.performClick();
        Activity env = host.startNext();
        assertTrue(env instanceof ENVActivity);
    }

    @Test
    public void tradeAccountEntryTogglesAndIsKept() throws Exception {
        Activity env = host.start(new Intent(RuntimeEnvironment.getApplication(), ENVActivity.class));
        host.run(Duration.ofSeconds(1));
        Button trade = env.findViewById(R.id.bt_open_trade_account);
        // The labels are compared as exact strings, so changing either text in the resources
        // breaks these assertions.
        assertEquals("打开标准户入口", trade.getText().toString());
        trade.performClick();
        assertEquals("关闭标准户入口", trade.getText().toString());
        assertTrue(EnvHelper.isTradeSwitchOn(env));
        // A second, separate ENVActivity must read the saved switch, which shows the state is
        // stored and not just kept on the first screen's button.
        Activity again = host.start(new Intent(RuntimeEnvironment.getApplication(), ENVActivity.class));
        assertEquals("关闭标准户入口", ((Button) again.findViewById(R.id.bt_open_trade_account)).getText().toString());
    }
}
