/*
 * Opens the research report screens on Robolectric under BackendRunner and checks what they show
 * and where taps lead. Report rows and banners should open WebViewActivity with a URL that holds
 * the report's id. Opening a report should add one to its read count in NewsStore. The report
 * detail screen should combine a live quote from QuoteSocketServer with the emotion chart and the
 * turning-point cards. Before each test the static main tab is set and the user is signed out,
 * because both persist between tests.
 */
package com.soltetec.newstar.module.report;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.LineChart;
import com.lorneza.data.Stock;
import com.soltetec.backend.QuoteSocketServer;
import com.soltetec.backend.BackendServer;
import com.soltetec.backend.NewsStore;
import com.soltetec.newstar.BackendRunner;
import com.soltetec.newstar.Host;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.headline.Callers;
import com.soltetec.newstar.module.home.NiceHomeFragment;
import com.soltetec.newstar.module.main.MainActivity;
import com.soltetec.newstar.module.market.MarketViews;
import com.soltetec.newstar.module.quote.QuoteStandIn;
import com.soltetec.newstar.module.me.UserHelper;
import com.soltetec.newstar.module.webview.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The research report screens with the stand-in answering: the nugget home and lists, the selected reports, a report page. */
@RunWith(BackendRunner.class)
public class ReportScreensTest {

    /**
     * These are the tab labels in pager order. Index 2 is the arbitrage space tab, which the more
     * link opens.
     */
    private static final String[] TABS = {"每日晨会", "最新研报", "套利空间", "研报情感"};

    private final Host host = new Host();

    @Before
    public void onTheHomeTab() {
        // MainActivity.currentTab and the user in UserHelper are static, so a test that signs in
        // or switches tabs would otherwise change the next one.
        MainActivity.currentTab = MainActivity.TAB_HOME;
        UserHelper.getInstance().updateUser(null, false);
    }

    /**
     * Searches the tree depth first in pre-order and returns the first RecyclerView it meets. That
     * is the view itself when it is one, and null when the tree holds none.
     */
    private static RecyclerView firstList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = firstList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void nuggetsOpenTheirReportPagesAndTheirListsPage() throws Exception {
        Activity home = host.start(new Intent(RuntimeEnvironment.getApplication(), ResearchNuggetHomeActivity.class));
        host.run(Duration.ofSeconds(3));
        RecyclerView newest = home.findViewById(R.id.rv_newest);
        Callers.rowWith(host, newest, "华辰电子：订单饱满，业绩高增").performClick();
        host.run(Duration.ofSeconds(1));
        Activity report = host.startNext();
        assertTrue("report page opened, not " + report, report instanceof WebViewActivity);
        // The report page counts as the right one when its loaded URL contains the report's id.
        assertTrue(Callers.loadedUrl(host, report).contains("rp05"));

        home.findViewById(R.id.tv_space_more).performClick();
        Activity list = host.startNext();
        assertTrue("report list opened, not " + list, list instanceof ResearchReportNuggetActivity);
        host.run(Duration.ofSeconds(3));
        ViewPager pager = list.findViewById(R.id.view_pager);
        // The more link of the arbitrage section selects page 2, the third label in TABS.
        assertEquals(2, pager.getCurrentItem());
        assertTrue(Host.visibleTexts(list).containsAll(java.util.Arrays.asList(TABS)));
        // The rows come from the first list inside ArbitrageSpaceFragment's view, not from other
        // pages the pager keeps.
        List<String> rows = Callers.rowTexts(host, firstList(Callers.fragment((FragmentActivity) list, ArbitrageSpaceFragment.class).requireView()));
        assertTrue(rows.toString(), rows.containsAll(List.of("华辰电子：目标价空间超三成", "云启软件：机构一致看多", "北辰医药：估值修复可期")));
    }

    @Test
    public void selectedReportsFromTheHomeBannerOpenAReportAndCountItsRead() throws Exception {
        Callers.signIn("13900000031");
        FragmentActivity main = (FragmentActivity) host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        host.run(Duration.ofSeconds(3));
        ViewPager banners = Callers.fragment(main, NiceHomeFragment.class).requireView().findViewById(R.id.view_pager);
        banners.setCurrentItem(0);
        host.run(Duration.ofSeconds(1));
        for (int i = 0; i < banners.getChildCount(); i++) {
            // After setCurrentItem(0) the page on screen is the child whose left edge equals the
            // pager's scroll offset. Only that child is clicked, because the pager may hold
            // neighbouring pages as children too.
            if (banners.getChildAt(i).getLeft() == banners.getScrollX()) {
                banners.getChildAt(i).performClick();
            }
        }
        host.run(Duration.ofSeconds(1));
        Activity selected = host.startNext();
        assertTrue("selected reports opened, not " + selected, selected instanceof SelectedResearchReportActivity);
        host.run(Duration.ofSeconds(3));
        assertTrue(Host.visibleTexts(selected).contains("事件催化驱动、产业周期拐点、政策一手解读、最新机构调研，让你的投资有理有据。"));
        RecyclerView reports = selected.findViewById(R.id.recyclerview);
        assertTrue(Callers.rowTexts(host, reports).containsAll(List.of("研报精选：电力设备投资机会", "南岭能源")));

        // The count is read before the report is opened, so the check below is a plus one whatever
        // earlier tests did to r901.
        long reads = NewsStore.of(BackendServer.get()).reads("r901");
        Callers.rowWith(host, reports, "研报精选：半导体设备景气度跟踪").performClick();
        host.run(Duration.ofSeconds(2));
        Activity report = host.startNext();
        assertTrue("report page opened, not " + report, report instanceof WebViewActivity);
        assertTrue(Callers.loadedUrl(host, report).contains("r901"));
        assertEquals(reads + 1, NewsStore.of(BackendServer.get()).reads("r901"));
    }

    @Test
    public void researchReportScreenShowsItsFourTabsAndGoesBack() throws Exception {
        Activity report = host.start(new Intent(RuntimeEnvironment.getApplication(), ResearchReportActivity.class));
        host.run(Duration.ofSeconds(3));
        assertTrue(Host.visibleTexts(report).containsAll(java.util.Arrays.asList(TABS)));
        report.findViewById(R.id.iv_back).performClick();
        assertTrue(report.isFinishing());
    }

    @Test
    public void reportDetailShowsTheStocksQuoteAndEmotionAndOpensTheEmotionTurnList() throws Exception {
        // Quotes are connected before the screen starts so the stock card can receive pushed
        // prices.
        QuoteStandIn.connectQuotes();
        Stock stock = new Stock();
        stock.name = "平安银行";
        stock.symbol = "000001";
        stock.market = "sz";
        Activity detail = host.start(Callers.intentOf(a -> a.startActivity(ResearchReportDetailActivity.Companion.createIntent(a, stock))));
        // The title bar shows the fixed stock-name label, not the name of the stock passed in.
        assertEquals("股票名称", ((com.nortevio.appframework.widget.TitleBar) detail.findViewById(R.id.title_bar)).getTvTitle().getText().toString());
        // The stock card: the stock's name, code and the price the stand-in sent last.
        MarketViews.runUntil(host, () -> Host.visibleTexts(detail).containsAll(List.of("平安银行", "000001", lastPrice("sz000001"))),
                Duration.ofSeconds(20));
        // runUntil only waits. This assertion repeats the condition so that a timeout fails with
        // the visible texts in the message.
        assertTrue(Host.visibleTexts(detail).toString(), Host.visibleTexts(detail).containsAll(List.of("平安银行", "000001", lastPrice("sz000001"))));
        // The emotion chart draws the shipped series; the card lists the newest turning points.
        LineChart chart = detail.findViewById(R.id.line_chart);
        assertTrue(chart.isShown() && chart.getData().getEntryCount() > 0);
        List<String> card = QuoteStandIn.texts(detail);
        assertTrue(card.toString(), card.containsAll(List.of("中信证券", "研报情感由中性转为积极，维持买入评级")));
        assertFalse(card.contains("中金公司"));

        detail.findViewById(R.id.tv_emotion_more).performClick();
        Activity emotion = host.startNext();
        assertTrue("emotion turn list opened, not " + emotion, emotion instanceof EmotionTurnListActivity);
        host.run(Duration.ofSeconds(2));
        List<String> turns = QuoteStandIn.texts(emotion);
        assertTrue(turns.toString(), turns.containsAll(List.of("中信证券", "2024-03-27", "中金公司", "估值压力显现，研报情感跌破均线")));
        // The empty-state text must be absent once the turn list has loaded.
        assertFalse(turns.contains("暂无数据"));
    }

    /** The price the stand-in sent last for the market code, as the stock card shows it. */
    private static String lastPrice(String marketCode) {
        // This is null when no price has been sent for the code. Going through floatValue gives
        // the float text, so a price of 10.5 becomes "10.5".
        Double price = QuoteSocketServer.get().lastPrice(marketCode);
        return price == null ? "" : String.valueOf(price.floatValue());
    }
}
