/*
 * Checks how RedPacketDialog behaves when its claim fails, using a plain RobolectricTestRunner
 * with no backend, so the claim request gets no answer. The test taps the packet and sees the
 * receiving animation start, then uses Host to poll until a toast appears and checks the dialog's
 * views afterwards.
 */
package com.soltetec.newstar.module.simulateStock;

import android.app.Activity;
import android.view.View;

import com.sina.ggt.httpprovider.data.simulateStock.Bonus;
import com.soltetec.newstar.Host;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.market.MarketViews;
import com.soltetec.newstar.module.simulateStock.dialog.RedPacketDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Opening a bonus packet when the bonus cannot be fetched. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketDialogTest {

    @Test
    public void failedClaimSaysSoStopsTheAnimationAndLetsThePacketBeClosed() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Host host = new Host();
        RedPacketDialog dialog = new RedPacketDialog(activity, new Bonus("b1", "88.00", 1));
        dialog.show();

        dialog.findViewById(R.id.ll_red_packet).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.iv_receive_anima).getVisibility());
        // The claim is sent a second after the tap; the server cannot be reached.
        assertNull(ShadowToast.getTextOfLatestToast());
        // Up to 30 seconds are allowed, since the claim waits a second after the tap and then has
        // to fail to connect.
        MarketViews.runUntil(host, () -> ShadowToast.getTextOfLatestToast() != null, Duration.ofSeconds(30));

        assertEquals("领取失败，请稍候重试", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // The open layout stays hidden, so a failed claim never reveals the amount.
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_open_layout).getVisibility());
        // The animation stops and the packet can be closed.
        assertEquals(View.GONE, dialog.findViewById(R.id.iv_receive_anima).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.iv_receive).getVisibility());
        // Back is pressed on the dialog itself, and half a second of running lets the dismissal
        // finish before isShowing is checked.
        dialog.onBackPressed();
        host.run(Duration.ofMillis(500));
        assertFalse(dialog.isShowing());
    }
}
