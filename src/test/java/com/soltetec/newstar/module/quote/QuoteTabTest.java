/*
 * Drives the main screen's watch-list tab, the watch-list setting screen and several quote-row
 * adapters under Robolectric, then checks the texts, colours, icons and next screens they produce.
 * Each screen test seeds OptionalStockManager and starts an activity through the per-test Host. It
 * then advances the host with host.run or MarketViews.runUntil before reading Host.visibleTexts.
 * Setup connects QuoteStandIn's quotes and signs out, and teardown empties the watch list. The
 * adapter tests skip activities: they create and bind rows directly, with a ThemeProvider that
 * resolves colours from resources.
 */
package com.soltetec.newstar.module.quote;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseViewHolder;
import com.flyco.tablayout.CommonTabLayout;
import com.lorneza.data.DynaQuotation;
import com.lorneza.data.Stock;
import com.soltetec.newstar.BackendRunner;
import com.soltetec.newstar.Host;
import com.soltetec.newstar.module.me.MeSignIn;
import com.soltetec.newstar.module.market.MarketViews;
import com.soltetec.newstar.R;
import com.soltetec.newstar.base.theme.ThemeProvider;
import com.soltetec.newstar.module.main.MainActivity;
import com.soltetec.newstar.module.quote.list.QuoteListAdapter;
import com.soltetec.newstar.module.quote.optional.ResearchReportListActivity;
import com.soltetec.newstar.module.quote.optional.adapter.OpticalStockListAdapter;
import com.soltetec.newstar.module.quote.optional.adapter.ResearchReportListAdapter;
import com.soltetec.newstar.module.quote.optional.manager.OptionalStockManager;
import com.soltetec.newstar.module.quote.quote.quotelist.model.RankSortConfig;
import com.soltetec.newstar.module.quote.quote.quotelist.model.SortType;
import com.soltetec.newstar.module.quote.quote.quotelist.rank.HSQuoteRankActivity;
import com.soltetec.newstar.module.quote.setting.OptionalStockSettingActivity;
import com.soltetec.newstar.module.headline.Callers;
import com.soltetec.newstar.module.webview.WebViewActivity;
import com.sina.ggt.httpprovider.data.optional.ResearchReportListResult;
import com.sina.ggt.httpprovider.data.optional.optionalNews.OptionalNewsStockBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.Before;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen's 自选 tab through the stand-in: each group's stocks with the prices of the
 * quote socket (the gold group's from the contract quotes), the index header, today's market
 * move, the hot stocks, and the watch list's research reports; the watch list's management.
 */
@RunWith(BackendRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class QuoteTabTest {

    /**
     * JUnit creates a new instance of the class for every test, so each test gets a fresh Host and
     * starts no activity another test left running.
     */
    private final Host host = new Host();

    @Before
    public void connect() throws Exception {
        // Runs before any test starts an activity, so the quote views that the tests create
        // afterwards can follow the pushes that QuoteStandIn.showsLive later compares against.
        QuoteStandIn.connectQuotes();
        // The hot-stock header's sign-in prompt is checked signed out, whatever test signed in before.
        MeSignIn.signedOut();
    }

    /** The watch list is kept in memory across tests; none is left for the next. */
    @After
    public void emptyWatchList() {
        OptionalStockManager.clear();
    }

    /**
     * Starts MainActivity on the page named by the "selected_tab" extra, then advances the host
     * three seconds so the tab's first loads have run before the caller reads texts; the tests
     * pass MainActivity.TAB_OPTIONAL.
     */
    private Activity mainOnTab(int tab) throws Exception {
        Activity main = host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("selected_tab", tab));
        host.run(Duration.ofSeconds(3));
        return main;
    }

    @Test
    public void watchListShowsItsStocksWithLivePricesTheIndexAndTheHotStocks() throws Exception {
        // Cleared before adding even though teardown clears too, so the list holds exactly the
        // three stocks below whatever an earlier test or app start left behind.
        OptionalStockManager.clear();
        OptionalStockManager.add(stock("平安银行", "sz", "000001"));
        OptionalStockManager.add(stock("腾讯控股", "hk", "00700"));
        // stock() sets only name, market and symbol; the gold contract also gets its exchange set
        // explicitly on the next line.
        Stock gold = stock("黄金延期", "SSGE", "Au(T+D)");
        gold.exchange = "SSGE";
        OptionalStockManager.add(gold);
        Activity main = mainOnTab(MainActivity.TAB_OPTIONAL);
        // Every group label is expected as a tab, including the US group, which holds none of the
        // stocks added here.
        for (String group : new String[]{"全部", "沪深", "港股", "美股", "黄金"}) {
            assertTrue(group, Host.visibleTexts(main).contains(group));
        }

        // The rows and the header follow the socket's pushes: each shows what the stand-in sent last.
        assertTrue(Host.visibleTexts(main).toString(), QuoteStandIn.showsLive(host, main,
                Arrays.asList("平安银行", "腾讯控股"), "sz000001", "hk00700", "sh000001"));

        // The gold group's contract price comes from the contract quotes, and moves from 0.00.
        MarketViews.runUntil(host, () -> goldPrice(main) > 400, Duration.ofSeconds(20));
        // runUntil polls for up to twenty seconds; the assert repeats the check so a timeout fails
        // with the visible texts as its message. goldPrice returns 0 both for a shown 0.00 and for
        // a missing row, so only a real price above 400 passes.
        assertTrue(Host.visibleTexts(main).toString(), goldPrice(main) > 400);

        // The header turns over three hot stocks: of those traded most (by amount) that the list
        // doesn't hold; signed out, the first is a prompt to sign in.
        Set<String> seen = new HashSet<>();
        // The set keeps texts from every poll because the header shows one hot stock at a time.
        // Since && short-circuits, a poll whose addAll adds nothing new counts as not done, even
        // if the set already qualifies; the assert below checks the set itself. Two of the three
        // candidate names plus the sign-in prompt fill the three slots when signed out.
        MarketViews.runUntil(host, () -> seen.addAll(Host.visibleTexts(main)) && hotSeen(seen) == 2
                && seen.contains("登录后查看"), Duration.ofSeconds(20));
        assertTrue(seen.toString(), hotSeen(seen) == 2 && seen.contains("登录后查看"));
        // The hot stocks' subscription keeps the header index: it still follows the socket.
        assertTrue(Host.visibleTexts(main).toString(), QuoteStandIn.showsLive(host, main, Arrays.asList("SH"), "sh000001"));
    }

    /**
     * Counts how many of three fixed names occur in the set, so the result is between 0 and 3.
     */
    private static long hotSeen(Set<String> seen) {
        return Arrays.asList("特斯拉", "苹果", "贵州茅台").stream().filter(seen::contains).count();
    }

    /** The price of the gold group's row, 0 while none is shown. */
    private static double goldPrice(Activity main) {
        // Reads the flat list of visible texts in order and treats the texts after the row's name
        // as that row's cells.
        List<String> texts = Host.visibleTexts(main);
        int row = texts.indexOf("黄金延期");
        // The row >= 0 condition makes a missing name skip the loop and fall through to 0, instead
        // of scanning from index 0.
        for (int i = row + 1; row >= 0 && i < texts.size(); i++) {
            // Takes the first later text made of digits, a dot and exactly two decimals. For
            // example, with texts [name, "Au(T+D)", "412.35"], the contract code fails the pattern
            // and 412.35 is returned.
            if (texts.get(i).matches("\\d+\\.\\d{2}")) {
                return Double.parseDouble(texts.get(i));
            }
        }
        return 0;
    }

    @Test
    public void optionalTabOpensTheMarketIndexPanelWithTodaysMove() throws Exception {
        Activity main = mainOnTab(MainActivity.TAB_OPTIONAL);
        // The market panel may already be open when the tab appears, so the toggle is clicked only
        // when an index name is not yet visible; clicking an open panel could close it.
        if (!Host.visibleTexts(main).contains("恒生指数")) {
            main.findViewById(R.id.rl_optional_market).performClick();
        }
        // Lets the panel's index and move data arrive after the click before the texts are read.
        host.run(Duration.ofSeconds(3));
        List<String> texts = Host.visibleTexts(main);
        for (String index : new String[]{"上证指数", "恒生指数", "道琼斯"}) {
            assertTrue(index + " in " + texts, texts.contains(index));
        }
        // The stand-in's latest move: the stock that moved most, a fast rise or fall.
        assertTrue(texts.toString(), texts.stream().anyMatch(text -> text.matches(".+快速(拉升|下跌)")));
    }

    @Test
    public void watchListManagementDeletesTheCheckedStocksFromEveryGroupsPage() throws Exception {
        OptionalStockManager.clear();
        OptionalStockManager.add(stock("华辰软件", "sh", "600202"));
        OptionalStockManager.add(stock("腾讯控股", "hk", "00700"));
        // The setting screen's pages are ViewPager fragments; this test reads the first page with
        // allPage and other pages with pageTexts.
        Activity setting = host.start(OptionalStockSettingActivity.createIntent(RuntimeEnvironment.getApplication(), 0));
        host.run(Duration.ofSeconds(2));
        List<String> texts = Host.visibleTexts(setting);
        assertTrue(texts.toString(), texts.contains("华辰软件") && texts.contains("腾讯控股"));
        // Checking page 1 before the delete shows the stock is there, so the negative check after
        // the delete means the page changed.
        assertTrue(pageTexts(setting, 1).contains("华辰软件"));

        View page = allPage(setting);
        // findViewById returns the first matching view in the page; the test expects this single
        // tap to check both stocks, since both must be gone afterwards.
        page.findViewById(R.id.ll_checkbox_container).performClick();
        page.findViewById(R.id.tv_delete).performClick();
        host.run(Duration.ofSeconds(1));
        // The delete asks for confirmation in a dialog; the preceding run lets it show, and
        // ShadowDialog.getLatestDialog returns the most recently created one.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert_confirm).performClick();
        host.run(Duration.ofSeconds(1));

        // The confirm must both empty the manager's list and dismiss the dialog.
        assertTrue(OptionalStockManager.getOptionalStocks().isEmpty());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The 沪深 and 港股 pages of the same screen follow the delete.
        assertFalse(pageTexts(setting, 1).toString(), pageTexts(setting, 1).contains("华辰软件"));
        assertFalse(pageTexts(setting, 2).toString(), pageTexts(setting, 2).contains("腾讯控股"));
    }

    /** The texts shown on the setting screen's page of a group. */
    private static List<String> pageTexts(Activity setting, int group) {
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>"; getView
        // returns null for a page not yet created, which would throw here.
        View page = ((FragmentActivity) setting).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager_optional_setting + ":" + group).getView();
        List<String> texts = new java.util.ArrayList<>();
        // Texts are collected from the page fragment's own view rather than from the activity, so
        // a page other than the one on screen can be checked.
        Callers.collect(page, texts);
        return texts;
    }

    @Test
    public void watchListManagementKeepsAStuckStockFirstOnceDone() throws Exception {
        OptionalStockManager.clear();
        OptionalStockManager.add(stock("平安银行", "sz", "000001"));
        OptionalStockManager.add(stock("腾讯控股", "hk", "00700"));
        Activity setting = host.start(OptionalStockSettingActivity.createIntent(RuntimeEnvironment.getApplication(), 0));
        host.run(Duration.ofSeconds(2));
        // Each row on this list has a stick button; the other pages hold the same screen's grouped
        // rows.
        RecyclerView rows = allPage(setting).findViewById(R.id.rv_optional_setting_fragment);
        // The second row, 平安银行, is stuck to the top.
        rows.scrollToPosition(1);
        host.run(Duration.ofSeconds(1));
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_stick).performClick();
        host.run(Duration.ofSeconds(1));
        // The done button is found by its text; viewWithText returns null when no such text is
        // shown, and the click would then throw.
        viewWithText(setting.getWindow().getDecorView(), "完成").performClick();
        assertTrue(setting.isFinishing());

        // Reloaded before reading, so the asserts see the order as OptionalStockManager loads it
        // again rather than the screen's own list. For example, rows shown as [hk00700, sz000001]:
        // sticking position 1 must give sz000001 first with isTop set, then hk00700.
        OptionalStockManager.reload();
        List<Stock> stocks = OptionalStockManager.getOptionalStocks();
        assertEquals("sz000001", stocks.get(0).getMarketCode());
        assertTrue(stocks.get(0).isTop);
        assertEquals("hk00700", stocks.get(1).getMarketCode());
    }

    private static View allPage(Activity setting) {
        return ((FragmentActivity) setting).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager_optional_setting + ":0").getView();
    }

    /**
     * Depth-first, pre-order search from the given view. It returns the first TextView whose text
     * equals the given string character for character, or null; contentEquals compares content, so
     * a styled text still matches.
     */
    private static View viewWithText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Only the identifying fields are set; dynaQuotation and statistics stay unset unless a test
     * fills them.
     */
    private static Stock stock(String name, String market, String symbol) {
        Stock stock = new Stock();
        stock.name = name;
        stock.market = market;
        stock.symbol = symbol;
        return stock;
    }

    @Test
    public void optionalTabOpensTheResearchReportsOfItsStocksAndAReport() throws Exception {
        // No clear here: teardown of the previous test has already emptied the list, so the tab
        // holds just this stock.
        OptionalStockManager.add(stock("平安银行", "sz", "000001"));
        Activity main = mainOnTab(MainActivity.TAB_OPTIONAL);
        // The watch list's entries each show their word.
        assertTrue(Host.visibleTexts(main).toString(), Host.visibleTexts(main).containsAll(Arrays.asList("资金", "资讯", "研报", "情报")));
        MarketViews.tapText(main, "研报");
        // startNext returns the activity that the tap asked to start, so the type check tells
        // which screen the entry opens.
        Activity reports = host.startNext();
        assertTrue("report list, not " + reports, reports instanceof ResearchReportListActivity);
        MarketViews.awaitText(host, reports, "平安银行：零售转型成效显现，维持买入");
        List<String> texts = Host.visibleTexts(reports);
        assertTrue(texts.toString(), texts.contains("平安银行：资产质量稳定，息差企稳"));
        // A report on a stock outside the watch list must not appear, so the list is limited to
        // the watch list's stocks.
        assertFalse(texts.toString(), texts.contains("贵州茅台：提价落地，业绩确定性强"));

        // A report's row opens the report's page.
        MarketViews.tapText(reports, "平安银行：零售转型成效显现，维持买入");
        Activity report = host.startNext();
        assertTrue("report page, not " + report, report instanceof WebViewActivity);
        // The report page is told which report to load through the reportId in its URL; the URL is
        // also the failure message.
        assertTrue(Callers.loadedUrl(host, report), Callers.loadedUrl(host, report).contains("reportId=qr201"));
    }

    @Test
    public void aReportWithoutStocksShowsNoQuoteOfTheReportShownBeforeInItsRow() {
        // The adapter is driven without a RecyclerView: rows are created and bound by hand, so one
        // holder can be rebound like a recycled row.
        ResearchReportListAdapter adapter = new ResearchReportListAdapter();
        Stock bank = stock("平安银行", "sz", "000001");
        bank.dynaQuotation = new DynaQuotation();
        // A last price of 11 over a previous close of 10 gives the bank a change of (11 - 10) / 10
        // = 10%, which the first bind shows.
        bank.dynaQuotation.lastPrice = 11;
        bank.statistics = new Stock.Statistics();
        bank.statistics.preClosePrice = 10;
        adapter.setStocks(Arrays.asList(bank));
        ResearchReportListResult ofTheBank = new ResearchReportListResult();
        ofTheBank.title = "平安银行：零售转型成效显现，维持买入";
        OptionalNewsStockBean code = new OptionalNewsStockBean();
        code.market = "sz";
        code.symbol = "000001";
        ofTheBank.stocks = Arrays.asList(code);
        ResearchReportListResult ofTheIndustry = new ResearchReportListResult();
        ofTheIndustry.title = "银行业：息差企稳";
        adapter.setNewData(Arrays.asList(ofTheBank, ofTheIndustry));

        // A FrameLayout serves only as the parent for inflating the row; view type 0 is the one
        // type bound here.
        BaseViewHolder row = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(row, 0);
        TextView name = row.itemView.findViewById(R.id.tv_company_name);
        TextView percent = row.itemView.findViewById(R.id.tv_up_down_percent);
        assertEquals("平安银行", name.getText().toString());
        String banksPercent = percent.getText().toString();

        // Scrolled, the same row view shows the industry report: without the bank's name and change.
        adapter.onBindViewHolder(row, 1);
        assertEquals("银行业：息差企稳", ((TextView) row.itemView.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("--", name.getText().toString());
        // Checking only that the text differs lets any empty placeholder pass, as long as the
        // first report's change is not left in the recycled row.
        assertFalse(banksPercent, banksPercent.equals(percent.getText().toString()));
    }

    @Test
    public void aStockBelowItsPreviousCloseShowsItsChangeInTheFallingColour() {
        Context context = RuntimeEnvironment.getApplication();
        Stock bank = stock("平安银行", "sz", "000001");
        bank.dynaQuotation = new DynaQuotation();
        // A last price of 9 against a close of 10 is (9 - 10) / 10 = -10%, shown with two decimals
        // as "-10.00%".
        bank.dynaQuotation.lastPrice = 9;
        bank.statistics = new Stock.Statistics();
        bank.statistics.preClosePrice = 10;
        OpticalStockListAdapter group = new OpticalStockListAdapter(colours(context));
        group.setStocks(Arrays.asList(bank));
        // A concept's stock list binds the same row.
        QuoteListAdapter concept = new QuoteListAdapter(colours(context));
        concept.setStocks(Arrays.asList(bank));
        // Both adapters get the same stock and are checked the same way, so the two list rows must
        // agree on text and colour.
        for (RecyclerView.Adapter adapter : new RecyclerView.Adapter[]{group, concept}) {
            TextView change = firstRow(adapter, context).findViewById(R.id.tv_quoted_price_change);
            assertEquals("-10.00%", change.getText().toString());
            // The expected colour is read from resources, as colours() resolves it, so the test
            // does not depend on a particular colour value.
            assertEquals(ContextCompat.getColor(context, R.color.ngt_quote_down), change.getCurrentTextColor());
        }
    }

    @Test
    public void aHongKongStockInTheWatchListShowsTheHongKongLabel() {
        Context context = RuntimeEnvironment.getApplication();
        OpticalStockListAdapter watchList = new OpticalStockListAdapter(colours(context));
        watchList.setStocks(Arrays.asList(stock("腾讯控股", "hk", "00700")));
        ImageView tag = firstRow(watchList, context).findViewById(R.id.iv);
        // Robolectric's drawable shadow records the resource a drawable was loaded from, which
        // identifies the label without comparing bitmaps.
        assertEquals(R.mipmap.ggt_item_label_hk, shadowOf(tag.getDrawable()).getCreatedFromResId());
    }

    /** The app's theme colours, as the quote lists are given them. */
    private static ThemeProvider colours(Context context) {
        // Only colours are resolved; both drawable lookups return null, so rows using them get no
        // themed image.
        return new ThemeProvider() {
            @Override public Drawable getThemeDrawable(int resId) { return null; }
            @Override public Drawable getThemeMipmap(int resId) { return null; }
            @Override public int getThemeColor(int resId) { return ContextCompat.getColor(context, resId); }
        };
    }

    /** The adapter's first row, created and bound in a vertical list. */
    private static View firstRow(RecyclerView.Adapter adapter, Context context) {
        // The row is created and bound but never attached, measured or laid out; only the bound
        // texts, colours and drawables are meaningful.
        RecyclerView parent = new RecyclerView(context);
        parent.setLayoutManager(new LinearLayoutManager(context));
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(row, 0);
        return row.itemView;
    }
}
