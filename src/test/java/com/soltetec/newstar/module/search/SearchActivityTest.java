/*
 * Drives the search screen on Robolectric under BackendRunner. One test opens search from the home
 * bar and goes through hot searches, stock, plate and news results, the empty state, adding to the
 * watch list, opening a stock and the search history. Results are read from the child fragments of
 * SearchResultMainFragment and picked by fragment type. The other test registers an EventBus
 * subscriber and checks that finishing in chat mode posts a SearchFinishedEvent. The watch list
 * and the signed-in user are static, so both are reset around the tests.
 */
package com.soltetec.newstar.module.search;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.soltetec.newstar.BackendRunner;
import com.soltetec.newstar.Host;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.headline.Callers;
import com.soltetec.newstar.module.home.NiceHomeFragment;
import com.soltetec.newstar.module.main.MainActivity;
import com.soltetec.newstar.module.market.MarketViews;
import com.soltetec.newstar.module.me.UserHelper;
import com.soltetec.newstar.module.quote.QuoteStandIn;
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity;
import com.soltetec.newstar.module.quote.optional.manager.OptionalStockManager;
import com.soltetec.newstar.module.quote.quote.quotelist.rank.QuoteRankActivity;
import com.soltetec.newstar.module.search.event.SearchFinishedEvent;
import com.soltetec.newstar.module.search.result.list.SearchResultBKFragment;
import com.soltetec.newstar.module.search.result.list.SearchResultNewsFragment;
import com.soltetec.newstar.module.search.result.list.SearchResultStockFragment;
import com.soltetec.newstar.module.search.result.main.SearchResultMainFragment;

import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.SearchHotStock;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The search screen from the home bar, with the stand-in searching, and in the chat's stock-picking mode. */
@RunWith(BackendRunner.class)
public class SearchActivityTest {

    private final Host host = new Host();

    /**
     * EventBus subscriber that keeps every SearchFinishedEvent it gets, in order of arrival.
     */
    public static class Finished {
        final List<SearchFinishedEvent> events = new ArrayList<>();

        @Subscribe
        public void onFinished(SearchFinishedEvent event) {
            events.add(event);
        }
    }

    @Before
    public void signedOut() {
        // The static tab and user carry over between tests, so each test opens on the home tab
        // signed out.
        MainActivity.currentTab = MainActivity.TAB_HOME;
        UserHelper.getInstance().updateUser(null, false);
    }

    /** The result list of the type, in the result tabs. */
    private static RecyclerView list(Activity search, Class<? extends Fragment> type) {
        // Looks only among the child fragments of SearchResultMainFragment. It returns the R.id.rc
        // list of the first fragment of the given type and fails with that type's name when none
        // is present.
        for (Fragment each : Callers.fragment((FragmentActivity) search, SearchResultMainFragment.class).getChildFragmentManager().getFragments()) {
            if (type.isInstance(each)) {
                return each.requireView().findViewById(R.id.rc);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " in the result tabs");
    }

    @Test
    public void stocksPlatesAndNewsAreFoundPagedAndAStockIsRemembered() throws Exception {
        QuoteStandIn.connectQuotes();
        // The watch list is shared static state. It is cleared here and again at the end so that
        // the follow of sh600101 starts from nothing.
        OptionalStockManager.clear();
        FragmentActivity main = (FragmentActivity) host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        host.run(Duration.ofSeconds(2));
        Callers.fragment(main, NiceHomeFragment.class).requireView().findViewById(R.id.tv_search).performClick();
        Activity search = host.startNext();
        assertTrue("search opened, not " + search, search instanceof SearchActivity);
        host.run(Duration.ofSeconds(1));
        // The hot searches, each row on the screen: the stocks searched most.
        MarketViews.awaitText(host, search, "华辰电子");
        List<String> hot = Host.visibleTexts(search);
        assertTrue(hot.toString(), hot.containsAll(List.of("华辰电子", "平安银行", "贵州茅台", "宁德时代")));
        EditText input = search.findViewById(R.id.et_search);

        // Thirty-eight stocks of the quote part have "60" in their code: thirty, then the rest when scrolled to.
        input.setText("60");
        host.run(Duration.ofSeconds(3));
        List<String> stocks = Callers.rowTexts(host, list(search, SearchResultStockFragment.class));
        assertTrue(stocks.toString(), stocks.contains("贵州茅台") && stocks.contains("华辰电子") && stocks.contains("东岳能源"));

        // The other tabs search what is typed on them; a plate found lists its stocks with their quotes.
        ViewPager tabs = search.findViewById(R.id.view_pager);
        // Page 1 is the plate tab. The text is set after switching, so the search runs on that
        // tab.
        tabs.setCurrentItem(1);
        input.setText("华辰");
        host.run(Duration.ofSeconds(3));
        Callers.rowWith(host, list(search, SearchResultBKFragment.class), "华辰概念").performClick();
        Activity plate = host.startNext();
        assertTrue("plate opened, not " + plate, plate instanceof QuoteRankActivity);
        assertTrue(QuoteStandIn.texts(plate).toString(), QuoteStandIn.shows(host, plate, "华辰概念", "华辰电子", "华辰汽车"));
        // Finishing the plate screen takes it off the stack before the next startNext.
        plate.finish();
        tabs.setCurrentItem(2);
        input.setText("华辰电子");
        host.run(Duration.ofSeconds(3));
        assertTrue(Callers.rowTexts(host, list(search, SearchResultNewsFragment.class)).contains("华辰电子获大额设备订单"));

        // A keyword that matches nothing: no rows, the empty state.
        tabs.setCurrentItem(0);
        input.setText("无此股票");
        host.run(Duration.ofSeconds(3));
        // With no hits the stock list is hidden, and the empty-state text takes its place.
        assertFalse(list(search, SearchResultStockFragment.class).isShown());
        assertTrue(Host.visibleTexts(search).contains("暂无数据"));

        // The hits for 华辰 row under row, as many as the screen holds; one is added to the watch list from its row.
        input.setText("华辰");
        host.run(Duration.ofSeconds(3));
        List<String> found = Host.visibleTexts(search);
        assertTrue(found.toString(), found.containsAll(List.of("华辰电子", "华辰重工")));
        // The iv_state view on the row adds the stock. isOptional is then checked with the
        // market-prefixed code.
        Callers.rowWith(host, list(search, SearchResultStockFragment.class), "华辰电子").findViewById(R.id.iv_state).performClick();
        host.run(Duration.ofSeconds(1));
        assertTrue(OptionalStockManager.isOptional("sh600101"));
        // The row switches to the followed label once the stock is on the watch list.
        assertTrue(Callers.rowTexts(host, list(search, SearchResultStockFragment.class)).contains("已关注"));

        // A stock opened from the results shows its live quote and its day's chart, and counts as searched.
        Callers.rowWith(host, list(search, SearchResultStockFragment.class), "华辰软件").performClick();
        host.run(Duration.ofSeconds(1));
        Activity detail = host.startNext();
        assertTrue("stock page opened, not " + detail, detail instanceof QuotationDetailActivity);
        assertTrue(Host.visibleTexts(detail).toString(), QuoteStandIn.showsLive(host, detail, List.of("华辰软件"), "sh600202"));
        View minutes = detail.findViewById(com.nortevio.stock.chart.R.id.chart_avg_view);
        // Minute chart points arrive later than the quote, so the test waits up to 20 seconds for
        // them. The assertion below repeats the check.
        MarketViews.runUntil(host, () -> !QuoteStandIn.chartPoints(minutes).isEmpty(), Duration.ofSeconds(20));
        assertFalse(QuoteStandIn.chartPoints(minutes).isEmpty());
        assertFalse(Host.visibleTexts(detail).contains("加载失败，点击重试"));
        List<String> searched = new ArrayList<>();
        // The hot stock list is fetched after the stock was opened, so finding 华辰软件 in it shows
        // that the visit was recorded.
        for (SearchHotStock each : HttpApiFactory.getQuoteListApi().getHotStockList().toBlocking().first().data) {
            searched.add(each.Name);
        }
        assertTrue(searched.toString(), searched.contains("华辰软件"));

        // It is in the history when the search is opened again.
        detail.finish();
        search.finish();
        // The first search and detail screens are finished, so this tap starts a fresh
        // SearchActivity.
        Callers.fragment(main, NiceHomeFragment.class).requireView().findViewById(R.id.tv_search).performClick();
        Activity again = host.startNext();
        host.run(Duration.ofSeconds(2));
        Fragment home = Callers.fragment((FragmentActivity) again, com.soltetec.newstar.module.search.home.SearchHomeFragment.class);
        // The history list is the child fragment that SearchHomeFragment tags with
        // SearchResultStockFragment's class name.
        Fragment history = home.getChildFragmentManager().findFragmentByTag(SearchResultStockFragment.class.getName());
        assertTrue(Callers.rowTexts(host, history.requireView().findViewById(R.id.rc)).contains("华辰软件"));
        OptionalStockManager.clear();
    }

    @Test
    public void chatModeHandsBackTheChosenStocksWhenDone() throws Exception {
        Finished listener = new Finished();
        // The listener is registered before the screen starts and unregistered in finally, so a
        // failure never leaves it on the default bus.
        EventBus.getDefault().register(listener);
        try {
            Activity search = host.start(Callers.intentOf(a -> a.startActivity(SearchActivity.Companion.createIntent(a, SearchMode.CHAT, "club"))));
            host.run(Duration.ofSeconds(2));
            // Chat mode shows the stock search hint in place of the general one.
            assertEquals(search.getString(R.string.text_search_hint_stock),
                    ((EditText) search.findViewById(R.id.et_search)).getHint().toString());
            search.findViewById(R.id.tv_search_right).performClick();
            assertTrue(search.isFinishing());
            // One tap on the right button finishes the screen and posts exactly one event.
            assertEquals(1, listener.events.size());
        } finally {
            EventBus.getDefault().unregister(listener);
        }
    }
}
