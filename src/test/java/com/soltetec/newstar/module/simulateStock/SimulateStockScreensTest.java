/*
 * Robolectric checks of two simulated-trading screens, each started through the shared Host from a
 * plain caller activity and given simulated time with host.run before its views are read. One test
 * waits on the game screen and looks for a known text among its visible texts. The other drives
 * the chat input's length limit and then the signed-out send path, which depends on the hook
 * clearing the user first.
 */
package com.soltetec.newstar.module.simulateStock;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.soltetec.newstar.Host;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.main.MainActivity;
import com.soltetec.newstar.module.me.UserHelper;
import com.soltetec.newstar.module.me.login.LoginActivity;
import com.soltetec.newstar.module.market.MarketViews;
import com.soltetec.newstar.module.webview.WebViewActivity;
import com.soltetec.newstar.provider.bean.MarketDataEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The stock game and the simulated gold trading screens. */
@RunWith(RobolectricTestRunner.class)
public class SimulateStockScreensTest {

    /**
     * Built and set up through its lifecycle, this activity serves only as the Context the
     * screens' Intents are created from.
     */
    private final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

    /** Plain tests share one sandbox: a user that an earlier one signed in is signed out. */
    @Before
    public void signedOut() {
        // The second test relies on this null user: its send step is expected to open the login
        // screen.
        UserHelper.getInstance().updateUser(null, false);
    }

    @Test
    public void stockGameScreenHoldsTheGamePage() throws Exception {
        Host host = new Host();
        Activity game = host.start(new Intent(caller, StockGameActivity.class));
        // Three seconds of simulated time let the screen load before its texts are collected; on
        // failure the message lists every visible text found.
        host.run(Duration.ofSeconds(3));
        assertTrue(Host.visibleTexts(game).toString(), Host.visibleTexts(game).contains("领取资金"));
    }

    @Test
    public void commentOverTwoHundredCharactersIsRefusedAndKept() throws Exception {
        Host host = new Host();
        Activity home = host.start(new Intent(caller, SimulateStockHomeActivity.class));
        host.run(Duration.ofSeconds(1));
        EditText input = home.findViewById(R.id.et_def_keyboard_chat);
        View send = home.findViewById(R.id.btn_def_keyboard_send);
        // A fresh char array holds only '\0', and each one becomes the same character, so the
        // string is exactly 201 long, one over the 200 limit.
        String tooLong = new String(new char[201]).replace('\0', '好');

        input.setText(tooLong);
        send.performClick();
        assertEquals("字数超出限制", ShadowToast.getTextOfLatestToast());
        // The refused text stays in the field; only the toast reacts.
        assertEquals(tooLong, input.getText().toString());

        // 200 characters pass the limit; logged out, sending asks to log in and clears the field.
        MarketViews.clearTapGuard();
        // Dropping one character gives exactly 200, the largest length that passes.
        input.setText(tooLong.substring(1));
        send.performClick();
        host.run(Duration.ofSeconds(1));
        assertEquals("", input.getText().toString());
        // startNext takes the next activity the screen asked for, so this proves the send opened
        // the login screen.
        assertTrue(host.startNext() instanceof LoginActivity);
    }
}
