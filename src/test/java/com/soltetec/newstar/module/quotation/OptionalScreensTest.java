/*
 * Opens the screens reached from the watchlist and checks what they show against the backend's
 * data. A plain Activity, caller, acts as the launcher: each test calls a screen's start helper on
 * it, reads the intent back with started(), and hands that intent to a fresh Host, so the helpers'
 * intents are tested too. @Before fills the in-memory watch list with one Shenzhen and one
 * Shanghai stock, which the fund-flow and news screens list, and @After empties it. The qualifiers
 * fix a 360 by 800 dp screen so layouts measure the same on every run.
 */
package com.soltetec.newstar.module.quotation;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.lorneza.data.Stock;
import com.soltetec.newstar.BackendRunner;
import com.soltetec.newstar.Host;
import com.soltetec.newstar.module.quote.QuoteStandIn;
import com.soltetec.newstar.module.me.UserHelper;
import com.soltetec.newstar.module.quote.optional.manager.OptionalStockManager;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.market.MarketViews;
import com.soltetec.newstar.module.quotation.optional.fundFlow.FundFlowActivity;
import com.soltetec.newstar.module.quotation.optional.fundFlow.FundFlowType;
import com.soltetec.newstar.module.quotation.optional.news.OptionalNewsActivity;
import com.soltetec.newstar.module.quotation.optional.news.SystemMessageActivity;
import com.soltetec.newstar.module.quote.optional.fundFlow.FundFlowToggle;
import com.soltetec.newstar.module.quote.optional.news.fragment.OptionalNewsType;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.junit.After;
import org.junit.Before;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens the watchlist opens through the stand-in: fund flow, watchlist news, and system messages. */
@RunWith(BackendRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class OptionalScreensTest {

    /**
     * Built and set up once per test instance; started() reads back from its shadow the intent a
     * start helper launched from it.
     */
    private final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

    /** The watch list holds a Shenzhen and a Shanghai stock; none is left for the next test. */
    @Before
    public void watchList() {
        // Cleared before adding, because the manager keeps its list in memory across tests and an
        // earlier class may have left stocks in it.
        OptionalStockManager.clear();
        Stock bank = new Stock();
        bank.name = "平安银行";
        bank.market = "sz";
        bank.symbol = "000001";
        OptionalStockManager.add(bank);
        Stock spirits = new Stock();
        spirits.name = "贵州茅台";
        spirits.market = "sh";
        spirits.symbol = "600519";
        OptionalStockManager.add(spirits);
    }

    @After
    public void emptyWatchList() {
        OptionalStockManager.clear();
    }

    private Intent started() {
        // getNextStartedActivity removes the intent from the shadow's queue, so call it once for
        // each start helper call, in the same order.
        return shadowOf(caller).getNextStartedActivity();
    }

    @Test
    public void fundFlowFromWatchlistShowsItsStocksFlowOnItsOwnTab() throws Exception {
        FundFlowActivity.Companion.start(caller, FundFlowType.OPTIONAL_FUND_FLOW, true);
        Host host = new Host();
        Activity screen = host.start(started());
        // The screen's texts serve as the failure message, so a failed check prints what was
        // actually shown.
        assertTrue(QuoteStandIn.texts(screen).toString(), QuoteStandIn.shows(host, screen, "平安银行", "贵州茅台"));

        List<String> texts = Host.visibleTexts(screen);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("自选", "行业", "概念", "地区")));
        // The watchlist type opens on the first page, index 0, with all four tab titles present.
        assertEquals(0, ((ViewPager) screen.findViewById(R.id.view_pager_optional_fund_flow)).getCurrentItem());

        screen.findViewById(R.id.iv_back).performClick();
        // The back icon must finish the screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void fundFlowWithoutWatchlistIsTheConceptsMainFundsAtThePlatePosition() throws Exception {
        // Passing false drops the watchlist tab: the pager holds three pages, and
        // CONCEPT_FUND_FLOW lands on index 1, the concept page, as the assertions below check.
        FundFlowActivity.Companion.start(caller, FundFlowType.CONCEPT_FUND_FLOW, false);
        Host host = new Host();
        Activity screen = host.start(started());
        // The concepts' main funds, summed over their stocks by the stand-in.
        assertTrue(QuoteStandIn.texts(screen).toString(), QuoteStandIn.shows(host, screen, "锂电池", "芯片"));
        // A region row must be absent, so only the concept list was loaded.
        assertFalse(QuoteStandIn.texts(screen).contains("广东板块"));

        assertEquals("主力资金", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        ViewPager pager = screen.findViewById(R.id.view_pager_optional_fund_flow);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("概念", pager.getAdapter().getPageTitle(1).toString());
    }

    @Test
    public void fundFlowLoadingSwapsRefreshIconForSpinner() throws Exception {
        FundFlowActivity.Companion.start(caller, FundFlowType.INDUSTRY_FUND_FLOW, true);
        Host host = new Host();
        Activity screen = host.start(started());
        View icon = screen.findViewById(R.id.fund_flow_refresh_iv);
        View spinner = screen.findViewById(R.id.fund_flow_refresh_pb);

        // FundFlowToggle events on the default EventBus drive the refresh control, and visibility
        // is checked right after each post, with no host run in between.
        EventBus.getDefault().post(new FundFlowToggle(true));
        assertEquals(View.GONE, icon.getVisibility());
        assertEquals(View.VISIBLE, spinner.getVisibility());
        EventBus.getDefault().post(new FundFlowToggle(false));
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertEquals(View.GONE, spinner.getVisibility());
    }

    @Test
    public void watchlistNewsShowsItsStocksNewsAndNoticesAndGoesBack() throws Exception {
        OptionalNewsActivity.Companion.start(caller, OptionalNewsType.OPTIONAL_NEWS_AND_NOTICE);
        Host host = new Host();
        FragmentActivity screen = (FragmentActivity) host.start(started());
        assertTrue(QuoteStandIn.texts(screen).toString(), QuoteStandIn.shows(host, screen,
                "平安银行一季度净利润同比增长", "平安银行：关于召开年度股东大会的通知", "贵州茅台上调部分产品出厂价"));
        // A news item for a stock outside the watch list must be absent, so the list is limited to
        // the two watched stocks.
        assertFalse(QuoteStandIn.texts(screen).contains("宁德时代发布新一代快充电池"));

        // The news list lives in a fragment inside fl_optional_news_and_notice.
        assertNotNull(screen.getSupportFragmentManager().findFragmentById(R.id.fl_optional_news_and_notice));
        screen.findViewById(R.id.iv_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void systemMessagesShowTheirListAndGoBack() throws Exception {
        // Signed out (an earlier class may leave a user signed in).
        UserHelper.getInstance().updateUser(null, false);
        Host host = new Host();
        FragmentActivity screen = (FragmentActivity) host.start(new Intent(caller, SystemMessageActivity.class));
        // Signed out, the message list fails to load and shows the retry text, which the test
        // waits for.
        MarketViews.awaitText(host, screen, "加载失败，点击重试");

        // The list fragment is mounted even when its load fails.
        assertNotNull(screen.getSupportFragmentManager().findFragmentById(R.id.fl_push_message_center));
        assertTrue(Host.visibleTexts(screen).toString(), Host.visibleTexts(screen).contains("加载失败，点击重试"));
        screen.findViewById(R.id.iv_back).performClick();
        assertTrue(screen.isFinishing());
    }
}
