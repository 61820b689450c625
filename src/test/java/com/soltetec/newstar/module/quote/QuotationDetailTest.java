/*
 * Tests the quote detail activity for an A-share, a plate, indexes, a Hong Kong stock and a US
 * index, and the quote list for a theme. Each test builds a page through one of the activity's
 * intent factories and starts it with Host. Tests that need live prices first call
 * QuoteStandIn.connectQuotes to join QuoteSocketServer. Each test advances the clock with host.run
 * and checks the visible texts or the chart adapters' points. The screen qualifier fixes the size
 * the layout checks depend on, and the static watch list is cleared after every test.
 */
package com.soltetec.newstar.module.quote;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lorneza.data.DynaQuotation;
import com.lorneza.data.Stock;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.ngt.quotation.data.HKIndex;
import com.nortevio.ngt.quotation.data.USIndex;
import com.sina.ggt.httpprovider.data.StockTheme;
import com.soltetec.newstar.BackendRunner;
import com.soltetec.newstar.base.hotstock.StockItem;
import com.soltetec.newstar.Host;
import com.soltetec.newstar.module.market.MarketViews;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity;
import com.soltetec.newstar.module.quote.list.QuoteListActivity;
import com.soltetec.newstar.module.quote.optional.manager.OptionalStockManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A stock's quote page for each kind of stock, and the theme's stock list, through the stand-in. */
@RunWith(BackendRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class QuotationDetailTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own Host, which starts the
     * activities and runs their clock.
     */
    private final Host host = new Host();
    private final Context context = RuntimeEnvironment.getApplication();

    /** The watch list is kept in memory across tests; none is left for the next. */
    @After
    public void emptyWatchList() {
        // Clears after every test, so no stock added here is still marked optional in the next
        // test.
        OptionalStockManager.clear();
    }

    /**
     * The A-share and plate pages pass a null exchange; the index and Hong Kong pages pass one.
     */
    private static Stock stock(String name, String symbol, String market, String exchange) {
        Stock stock = new Stock();
        stock.name = name;
        stock.symbol = symbol;
        stock.market = market;
        stock.exchange = exchange;
        return stock;
    }

    @Test
    public void aShareStockPageShowsItsLiveQuoteAndReportsAndAddsAndRemovesTheStock() throws Exception {
        // Clears at the start as well, so the "添加自选" label checked below does not depend on what
        // ran earlier in this JVM.
        OptionalStockManager.clear();
        // Called before the page starts: it reconnects the socket and keeps only this test's quote
        // listener, so each quote reaches the page once.
        QuoteStandIn.connectQuotes();
        Activity page = host.start(QuotationDetailActivity.createStockIntent(context, stock("平安银行", "000001", "sz", null)));
        // Waits up to 20 s until the titles appear together with the last price QuoteSocketServer
        // sent for sz000001, formatted to two decimals. On failure it reports the screen's texts.
        assertTrue(Host.visibleTexts(page).toString(), QuoteStandIn.showsLive(host, page,
                Arrays.asList("平安银行(000001.SZ)", "交易中"), "sz000001"));
        // The news flash line turns over the stock's news of the stand-in.
        List<String> texts = Host.visibleTexts(page);
        // The flash line turns over, so either headline counts.
        assertTrue(texts.toString(), texts.contains("平安银行一季度净利润同比增长")
                || texts.contains("平安银行：关于召开年度股东大会的通知"));

        // The reports tab: the stand-in's ratings, forecasts and reports of this stock.
        MarketViews.tapText(page, "研报");
        assertTrue(QuoteStandIn.texts(page).toString(), QuoteStandIn.shows(host, page,
                "平安银行：零售转型成效显现，维持买入", "中信证券", "买入", "2024E"));

        // The same button both adds and removes, and its label shows which it will do next.
        TextView add = page.findViewById(R.id.tv_add_optional);
        assertEquals("添加自选", add.getText().toString());
        add.performClick();
        // One second of clock lets the add finish and the label update before it is read.
        host.run(Duration.ofSeconds(1));
        assertEquals("删除自选", add.getText().toString());
        assertTrue(OptionalStockManager.isOptional("sz000001"));

        // A second click reverses the first: the label goes back and the stock leaves the watch
        // list.
        add.performClick();
        host.run(Duration.ofSeconds(1));
        assertEquals("添加自选", add.getText().toString());
        assertFalse(OptionalStockManager.isOptional("sz000001"));
    }

    @Test
    public void aShareStockPageChartsTheDaysMinutesAndDayBarsOfTheQuoteSocket() throws Exception {
        QuoteStandIn.connectQuotes();
        Activity page = host.start(QuotationDetailActivity.createStockIntent(context, stock("平安银行", "000001", "sz", null)));
        View minutes = page.findViewById(com.nortevio.stock.chart.R.id.chart_avg_view);
        // Waits up to 20 s until the intraday chart's adapter holds points; before that the list
        // is empty.
        MarketViews.runUntil(host, () -> !QuoteStandIn.chartPoints(minutes).isEmpty(), Duration.ofSeconds(20));
        // The stand-in's day so far: from the open (11.25) at 09:30, against the previous close (11.20).
        QuoteData open = QuoteStandIn.chartPoints(minutes).get(0);
        // The first point is the opening minute, so its open and previous close carry the day's
        // reference prices.
        assertEquals("09:30", open.tradeDate.toString("HH:mm"));
        assertEquals(11.25f, open.open, 0.001f);
        assertEquals(11.2f, open.preClose, 0.001f);
        assertTrue(minutes.isShown() && minutes.getHeight() > 0);
        assertFalse(Host.visibleTexts(page).contains("加载失败，点击重试"));

        // Switching to the day bars hides the intraday chart, which the last assertion checks.
        MarketViews.tapText(page, "日K");
        View bars = page.findViewById(com.nortevio.stock.chart.R.id.kline_chart_view);
        MarketViews.runUntil(host, () -> QuoteStandIn.chartPoints(bars).size() > 1, Duration.ofSeconds(20));
        // Today's bar opens at the open; yesterday's closed at the previous close.
        List<QuoteData> days = QuoteStandIn.chartPoints(bars);
        // The adapter is oldest first, so the last bar is today's and the one before it is
        // yesterday's.
        assertEquals(11.25f, days.get(days.size() - 1).open, 0.001f);
        assertEquals(11.2f, days.get(days.size() - 2).close, 0.001f);
        assertTrue(bars.isShown() && !minutes.isShown());
    }

    @Test
    public void chartOfAStockTheQuoteSocketLacksOffersARetry() throws Exception {
        QuoteStandIn.connectQuotes();
        // QuoteSocketServer has no data for 300999, so the page shows the retry text and the
        // intraday chart stays empty.
        Activity page = host.start(QuotationDetailActivity.createStockIntent(context, stock("未知", "300999", "sz", null)));
        MarketViews.awaitText(host, page, "加载失败，点击重试");
        assertTrue(QuoteStandIn.chartPoints(page.findViewById(com.nortevio.stock.chart.R.id.chart_avg_view)).isEmpty());
    }

    @Test
    public void plateOfTheFundFlowShowsItsLiveQuote() throws Exception {
        QuoteStandIn.connectQuotes();
        Stock plate = stock("锂电池", "BK0574", "BK", null);
        // Plates use the source variant of the factory. The stock's market "BK" gives the price
        // key "bkBK0574" used below.
        Activity page = host.start(QuotationDetailActivity.createStockIntentWithSource(context, plate, "fund_flow"));
        // The concept as an index of its two stocks: its previous close their value (978.11), both rising.
        assertTrue(Host.visibleTexts(page).toString(), QuoteStandIn.showsLive(host, page, Arrays.asList("978.11", "2", "0"), "bkBK0574"));
    }

    @Test
    public void shanghaiIndexOpenedFromAMoveShowsItsLiveQuoteOnTheMovesTab() throws Exception {
        QuoteStandIn.connectQuotes();
        // The "index_change" source opens the page on the moves tab.
        Activity page = host.start(QuotationDetailActivity.createStockIntentWithSource(context,
                stock("上证指数", "000001", "sh", "SHSE"), "index_change"));
        // The page scrolls down to its tabs: the title bar shows the live price in place of the market's state.
        assertTrue(Host.visibleTexts(page).toString(), QuoteStandIn.showsLive(host, page,
                Arrays.asList("上证指数", "异动", "分时"), "sh000001"));
        // The title bar shows the live price in place of the trading state, so "交易中" is absent.
        assertFalse(Host.visibleTexts(page).contains("交易中"));
        // Index 3 of the pager is the tab the "index_change" source selects.
        assertEquals(3, ((ViewPager) page.findViewById(R.id.view_page)).getCurrentItem());
    }

    @Test
    public void hongKongStockPageShowsItsLiveQuoteChartAndTabs() throws Exception {
        QuoteStandIn.connectQuotes();
        Activity page = host.start(QuotationDetailActivity.createStockIntent(context, stock("腾讯控股", "00700", "hk", "HKEX")));
        // The pankou of the Hong Kong market with the price the stand-in sent last, over the stock's tabs.
        assertTrue(Host.visibleTexts(page).toString(), QuoteStandIn.showsLive(host, page,
                Arrays.asList("腾讯控股(00700.HK)", "今开", "昨收", "资讯", "股圈", "简况", "财务"), "hk00700"));
        View minutes = page.findViewById(com.nortevio.stock.chart.R.id.chart_avg_view);
        MarketViews.runUntil(host, () -> !QuoteStandIn.chartPoints(minutes).isEmpty(), Duration.ofSeconds(20));
        // An extra second after the points arrive lets the chart lay out before its height is
        // checked.
        host.run(Duration.ofSeconds(1));
        assertTrue(minutes.isShown() && minutes.getHeight() > 0);
        assertEquals("09:30", QuoteStandIn.chartPoints(minutes).get(0).tradeDate.toString("HH:mm"));
    }

    @Test
    public void hongKongIndexOpensItsIndexPage() throws Exception {
        HKIndex index = new HKIndex();
        index.name = "恒生指数";   // code, market and exchange come from the name
        Activity page = host.start(QuotationDetailActivity.createHkIndexIntent(context, index, "optional"));
        host.run(Duration.ofSeconds(3));
        List<String> texts = Host.visibleTexts(page);
        // No code was set on the index, yet the page shows "HSI".
        assertTrue(texts.toString(), texts.contains("恒生指数") && texts.contains("HSI"));
    }

    @Test
    public void usIndexOpensAsAUsQuotePage() throws Exception {
        USIndex index = new USIndex();
        index.name = "道琼斯";
        index.code = "DJI";
        index.market = "USINDEX";
        Activity page = host.start(QuotationDetailActivity.createUsIndexIntent(context, index, "optional"));
        host.run(Duration.ofSeconds(3));
        List<String> texts = Host.visibleTexts(page);
        // A US index is shown as name(code.US), with the news tab of a US quote page.
        assertTrue(texts.toString(), texts.contains("道琼斯(DJI.US)") && texts.contains("资讯"));
    }

    @Test
    public void intentsForIndexesTakeTheirCodesFromTheNameAndOtherObjectsGetNone() {
        HKIndex index = new HKIndex();
        index.name = "国企指数";
        // This code is replaced: the intent carries HSCEI and HKINDEX, derived from the name.
        index.code = "wrong";
        Intent intent = QuotationDetailActivity.createIntent(context, index, "optional");
        // Read back under the extra key that createIntent writes the index to.
        HKIndex passed = intent.getParcelableExtra("hkindzex_key");
        assertEquals("HSCEI", passed.code);
        assertEquals("HKINDEX", passed.market);
        assertEquals("optional", intent.getStringExtra("source_key"));
        // A plain String is not a supported object, so createIntent returns null rather than an
        // intent.
        assertNull(QuotationDetailActivity.createIntent(context, "sz000001", "optional"));
    }

    @Test
    public void aQuoteWithoutATurnoverRateShowsTheOneOfItsFloatShares() throws Exception {
        // No socket connection is made here; the quote is posted straight to EventBus below.
        Activity page = host.start(QuotationDetailActivity.createStockIntent(context, stock("未知", "300999", "sz", null)));
        host.run(Duration.ofSeconds(2));
        // The quote reports no turnover rate: 2,000,000 of its 100,000,000 float shares traded, 2%.
        Stock quote = stock("未知", "300999", "sz", null);
        // No turnover rate is set, so the page must work it out as volume / sharesOutTotalFloat ×
        // 100.
        quote.dynaQuotation = new DynaQuotation();
        quote.dynaQuotation.lastPrice = 10;
        quote.dynaQuotation.volume = 2000000;
        quote.dynaQuotation.sharesOutTotalFloat = 100000000;
        // Posted as a StockItem, the event the page takes as a quote update.
        EventBus.getDefault().post(new StockItem(quote));
        host.run(Duration.ofSeconds(1));
        // Tapping the pankou opens a dialog, and the latest dialog's views hold the full panel.
        page.findViewById(com.soltetec.kepler.R.id.common_pankou_layout).performClick();
        host.run(Duration.ofSeconds(1));
        List<String> panel = new ArrayList<>();
        textsOf(ShadowDialog.getLatestDialog().getWindow().getDecorView(), panel);
        // The value is the text right after the "换手率" label in view order. If the label were
        // missing, indexOf gives -1 and the check reads the panel's first text.
        assertEquals(panel.toString(), "2.00%", panel.get(panel.indexOf("换手率") + 1));
    }

    /**
     * Depth-first, in child order, keeping empty texts too, so each label stays directly before
     * its value.
     */
    private static void textsOf(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                textsOf(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void conceptStockListShowsTheConceptsStocks() throws Exception {
        // Only the theme's id and name are set; the stock list comes from the backend.
        StockTheme theme = new StockTheme();
        theme.id = "BK0891";
        theme.name = "芯片";
        Activity list = host.start(QuoteListActivity.createIntent(context, theme));
        // shows scrolls each list through, so rows below the fold count as well.
        assertTrue(QuoteStandIn.texts(list).toString(), QuoteStandIn.shows(host, list, "芯片", "最新价", "中芯国际", "中微公司"));
        // A stock outside this concept must not be listed.
        assertFalse(QuoteStandIn.texts(list).contains("宁德时代"));
        // The title bar heads the screen, and the list fills the rest below the column heads.
        View title = list.findViewById(R.id.title_bar), rows = list.findViewById(R.id.recycler_view);
        int[] titleAt = new int[2], rowsAt = new int[2];
        title.getLocationInWindow(titleAt);
        rows.getLocationInWindow(rowsAt);
        // Index 1 is the y coordinate, so the title bar sits above the rows.
        assertTrue(titleAt[1] < rowsAt[1]);
        // The rows fill the whole content area below the column heads.
        assertEquals(list.findViewById(R.id.progress_content).getHeight(), rows.getHeight());
    }
}
