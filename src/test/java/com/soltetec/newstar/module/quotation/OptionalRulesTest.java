/*
 * Checks the rules behind the watchlist screens without the backend: FundFlowType lookup by
 * sub-index, MarketIndexTab tag mapping, and OptionalStockCache merging hot stocks. Only the
 * hot-stock test registers this class on the default EventBus, and onHotStocks collects each
 * posted HotStockHolder into posted. tearDown unregisters it so later tests in the process receive
 * no events.
 */
package com.soltetec.newstar.module.quotation;

import com.lorneza.data.Stock;
import com.soltetec.newstar.base.hotstock.HotStockHolder;
import com.soltetec.newstar.module.quotation.optional.fundFlow.FundFlowType;
import com.soltetec.newstar.module.quotation.optional.hotstock2.OptionalStockCache;
import com.soltetec.newstar.module.quotation.optional.marketIndex.main.MarketIndexTab;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.NoSuchElementException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/** Rules under the watchlist screens: fund-flow tab lookup, market-index tabs, hot-stock cache. */
@RunWith(RobolectricTestRunner.class)
public class OptionalRulesTest {

    /**
     * Filled by onHotStocks on each post; the hot-stock test reads its size as the number of
     * posts.
     */
    private final List<HotStockHolder> posted = new ArrayList<>();

    @Subscribe
    public void onHotStocks(HotStockHolder holder) {
        posted.add(holder);
    }

    @After
    public void tearDown() {
        // Only one test registers, so the check keeps the others from unregistering an object that
        // was never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private static Stock stock(String market, String symbol) {
        Stock stock = new Stock();
        stock.market = market;
        stock.symbol = symbol;
        return stock;
    }

    @Test
    public void fundFlowTypeBySubIndexTakesFirstMatchAndRejectsUnknown() {
        assertSame(FundFlowType.OPTIONAL_FUND_FLOW, FundFlowType.lookup.findBySubIndex(0));
        assertSame(FundFlowType.AREA_FUND_FLOW, FundFlowType.lookup.findBySubIndex(2));
        try {
            // findBySubIndex throws NoSuchElementException when no type matches; the
            // AssertionError below fires only if the call returns.
            FundFlowType.lookup.findBySubIndex(3);
            throw new AssertionError("subIndex 3 found");
        } catch (NoSuchElementException expected) {
            // no type has subIndex 3
        }
    }

    @Test
    public void marketIndexTabsByTagInDeclarationOrder() {
        assertSame(MarketIndexTab.FRAGMENT_HOT_STOCK, MarketIndexTab.Companion.fromTag("fragment_hot_stock"));
        // fromTag matches tags, so a display title gives null instead of throwing.
        assertNull(MarketIndexTab.Companion.fromTag("热门股票"));
        // getTags lists the tags in the enum's declaration order.
        assertEquals(Arrays.asList("fragment_market_index", "fragment_hot_stock"), MarketIndexTab.Companion.getTags());
    }

    @Test
    public void hotStocksMergeWithoutDuplicatesAndLeadingThreeAreDropped() {
        EventBus.getDefault().register(this);
        List<Stock> cache = OptionalStockCache.INSTANCE.getLocalStocks();
        // The cache is a singleton whose list outlives a test, so it is cleared before counting.
        cache.clear();
        OptionalStockCache.HotStockSubscriber subscriber = new OptionalStockCache.HotStockSubscriber();

        subscriber.handleHotStocks(Arrays.asList(stock("SH", "600001"), stock("sz", "000002")));
        // The same stock in other letter case is not added twice.
        subscriber.handleHotStocks(Arrays.asList(stock("sh", "600001"), stock("sh", "600003"), stock("sh", "600004")));
        // Worked count: the first call adds SH 600001 and sz 000002. The second adds 600003 and
        // 600004 but skips sh 600001 as the same stock in other case, giving 4. Each call posts
        // once, so posted holds 2, and the second holder carries the cache list itself.
        assertEquals(4, cache.size());
        assertEquals(2, posted.size());
        assertSame(cache, posted.get(1).getStocks());

        OptionalStockCache.INSTANCE.removeLeadingStocks();
        // removeLeadingStocks drops the first three of the four, leaving only the last added,
        // sh600004.
        assertEquals(1, cache.size());
        assertEquals("sh600004", cache.get(0).getMarketCode());
    }
}
