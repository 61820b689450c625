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
import androidx.viewpager.widget.ViewPager;

import com.soltetec.newstar.Host;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.main.MainActivity;
import com.soltetec.newstar.module.me.login.LoginActivity;
import com.soltetec.newstar.module.market.MarketViews;
import com.soltetec.newstar.module.webview.WebViewActivity;
import com.soltetec.newstar.provider.bean.MarketDataEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The stock game and the simulated gold trading screens. */
@RunWith(RobolectricTestRunner.class)
public class SimulateStockScreensTest {

    private final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

    private Intent started() {
        return shadowOf(caller).getNextStartedActivity();
    }

    @Test
    public void gameTabOfMainScreenInvitesToTheGame() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MainActivity.currentTab = MainActivity.TAB_HOME;
        Host host = new Host();
        Activity main = host.start(new Intent(caller, MainActivity.class));
        host.run(Duration.ofSeconds(1));
        MarketViews.tapText(main, "大赛");
        host.run(Duration.ofSeconds(3));

        assertEquals(MainActivity.TAB_SIMULATE, MainActivity.currentTab);
        List<String> texts = Host.visibleTexts(main);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("领取资金", "A股账户", "黄金账户")));
        // Logged out, taking the money leads to the login page.
        MarketViews.clearTapGuard();
        MarketViews.tapText(main, "领取资金");
        host.run(Duration.ofSeconds(2));
        assertTrue(host.startNext() instanceof LoginActivity);
    }

    @Test
    public void stockGameScreenHoldsTheGamePage() throws Exception {
        Host host = new Host();
        Activity game = host.start(new Intent(caller, StockGameActivity.class));
        host.run(Duration.ofSeconds(3));
        assertTrue(Host.visibleTexts(game).toString(), Host.visibleTexts(game).contains("领取资金"));
    }

    @Test
    public void gameForumOpensOnTheAskedTab() throws Exception {
        GameForumActivity.start(caller, 1);
        Host host = new Host();
        Activity forum = host.start(started());
        host.run(Duration.ofSeconds(2));

        List<String> texts = Host.visibleTexts(forum);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("大赛社区", "大赛播报", "大赛互动区")));
        assertEquals(1, ((ViewPager) forum.findViewById(R.id.view_pager)).getCurrentItem());
        MarketViews.tapText(forum, "大赛播报");
        assertEquals(0, ((ViewPager) forum.findViewById(R.id.view_pager)).getCurrentItem());
        MarketViews.tapText(forum, "返回");
        assertTrue(forum.isFinishing());
    }

    @Test
    public void goldTradingShowsChartsOrdersAndHolds() throws Exception {
        SimulateStockDetailActivity.Companion.startWithSource(caller, "stock_contest");
        Host host = new Host();
        Activity trading = host.start(started());
        host.run(Duration.ofSeconds(3));

        List<String> texts = Host.visibleTexts(trading);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(
                "黄金延时AU(T+D)", "白银延时(T+D)", "分时", "买多", "卖空", "当前持仓", "历史成交")));
        // Without a known simulated account the reset button stays hidden.
        assertEquals(View.INVISIBLE, trading.findViewById(R.id.fab_clear_loss).getVisibility());

        // Buying first checks the holds; with the server down the order is refused with a reason.
        MarketViews.tapText(trading, "买多");
        FragmentManager fragments = ((FragmentActivity) trading).getSupportFragmentManager();
        MarketViews.runUntil(host, () -> fragments.findFragmentByTag("OrderFailedDialogFragment") != null,
                Duration.ofSeconds(30));
        host.run(Duration.ofMillis(500));
        DialogFragment refusal = (DialogFragment) fragments.findFragmentByTag("OrderFailedDialogFragment");
        assertNotNull(refusal);
        assertEquals("查询持仓信息失败，请重试",
                ((TextView) refusal.requireView().findViewById(R.id.tv_reason)).getText().toString());

        EventBus.getDefault().post(new MarketDataEvent(50000f, 100000f));
        host.run(Duration.ofMillis(300));
        assertEquals(View.INVISIBLE, trading.findViewById(R.id.fab_clear_loss).getVisibility());
    }

    @Test
    public void simulateHomeShowsBonusesAndRanks() throws Exception {
        Host host = new Host();
        Activity home = host.start(new Intent(caller, SimulateStockHomeActivity.class));
        host.run(Duration.ofSeconds(3));

        List<String> texts = Host.visibleTexts(home);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("累计奖金", "收益榜", "奖金榜")));
        // The help icon opens the game's rules page.
        home.findViewById(R.id.iv_help).performClick();
        assertTrue(host.startNext() instanceof WebViewActivity);
    }

    @Test
    public void commentOverTwoHundredCharactersIsRefusedAndKept() throws Exception {
        Host host = new Host();
        Activity home = host.start(new Intent(caller, SimulateStockHomeActivity.class));
        host.run(Duration.ofSeconds(1));
        EditText input = home.findViewById(R.id.et_def_keyboard_chat);
        View send = home.findViewById(R.id.btn_def_keyboard_send);
        String tooLong = new String(new char[201]).replace('\0', '好');

        input.setText(tooLong);
        send.performClick();
        assertEquals("字数超出限制", ShadowToast.getTextOfLatestToast());
        assertEquals(tooLong, input.getText().toString());

        // 200 characters pass the limit; logged out, sending asks to log in and clears the field.
        MarketViews.clearTapGuard();
        input.setText(tooLong.substring(1));
        send.performClick();
        host.run(Duration.ofSeconds(1));
        assertEquals("", input.getText().toString());
        assertTrue(host.startNext() instanceof LoginActivity);
    }
}
