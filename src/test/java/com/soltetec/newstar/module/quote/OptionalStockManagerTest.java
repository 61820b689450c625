/*
 * Tests the watch list that OptionalStockManager keeps in static state. They cover adding and
 * removing stocks, grouping them by market, keeping entries across a reload, replacing one group's
 * order, and sorting by price change. Every call is a static method on the shared list, so
 * emptyList clears it before and after each test. A reload re-reads what was stored, so any
 * assertion made after one checks the stored state rather than the in-memory list.
 */
package com.soltetec.newstar.module.quote;

import com.lorneza.data.DynaQuotation;
import com.lorneza.data.Stock;
import com.soltetec.newstar.module.quote.optional.manager.OptionalStockManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The watch list: its groups by market, what is written to storage and read back, its order. */
@RunWith(RobolectricTestRunner.class)
public class OptionalStockManagerTest {

    /** The list is kept in memory across tests, so each starts and ends empty. */
    @Before
    @After
    public void emptyList() {
        // Runs both before and after each test because of the two annotations. JUnit runs @After
        // even when a test fails, so a failure cannot leave stocks behind for the next test.
        OptionalStockManager.clear();
    }

    /**
     * Sets only market and symbol, with no quote, so these stocks test list membership but not
     * sorting.
     */
    private static Stock stock(String market, String symbol) {
        Stock stock = new Stock();
        stock.market = market;
        stock.symbol = symbol;
        return stock;
    }

    /**
     * getMarketCode joins market and symbol as they were stored, e.g. "sh" and "600000" give
     * "sh600000". The list order is kept, so the assertions check order as well as content.
     */
    private static List<String> codes(List<Stock> stocks) {
        List<String> codes = new ArrayList<>();
        for (Stock stock : stocks) {
            codes.add(stock.getMarketCode());
        }
        return codes;
    }

    @Test
    public void addedStocksGoFirstInAllAndTheirMarketGroupAndSurviveAReload() {
        OptionalStockManager.add(stock("sh", "600000"));
        OptionalStockManager.add(stock("hk", "00700"));
        // Adding this stock leaves a single entry that keeps the first spelling, "sh600000", as
        // the next assertion shows.
        OptionalStockManager.add(stock("SH", "600000"));   // already there, other case
        OptionalStockManager.add(stock("SSGE", "AUTD"));

        // No persist call is made here, yet the added stocks survive the reload, so add stores
        // them as it goes.
        OptionalStockManager.reload();
        // Newest first: SSGE, added last, leads, and sh600000, added first, ends the list, so the
        // duplicate add did not move it forward.
        assertEquals(Arrays.asList("SSGEAUTD", "hk00700", "sh600000"), codes(OptionalStockManager.queryStocks("全部")));
        assertEquals(Arrays.asList("hk00700"), codes(OptionalStockManager.queryStocks("港股")));
        assertEquals(Arrays.asList("SSGEAUTD"), codes(OptionalStockManager.queryStocks("黄金")));
        assertEquals(Arrays.asList("sh600000"), codes(OptionalStockManager.queryStocks("沪深")));
        // The lookup ignores case: "HK00700" finds the stored "hk00700".
        assertTrue(OptionalStockManager.isOptional("HK00700"));

        // A new Stock object is removed, so removal matches by market and symbol, not by object
        // identity.
        OptionalStockManager.remove(stock("hk", "00700"));
        OptionalStockManager.reload();
        assertFalse(OptionalStockManager.isOptional("hk00700"));
        assertTrue(OptionalStockManager.queryStocks("港股").isEmpty());
    }

    @Test
    public void aGroupsNewOrderIsKeptAndItsLeftOutStocksLeaveTheList() {
        Stock[] added = addThreeStocks();
        // b (sz000001) is the stock left out of the new group order.
        Stock a = added[0], b = added[1], c = added[2];

        OptionalStockManager.replaceGroup("沪深", Arrays.asList(a, c));
        // replaceGroup is followed by an explicit persist, so the reload reads the replaced group
        // back.
        OptionalStockManager.persist();
        OptionalStockManager.reload();

        assertEquals(Arrays.asList("sh600000", "sz000002"), codes(OptionalStockManager.queryStocks("沪深")));
        // The group "全部" keeps its own newest-first order (c, then a) rather than the order given
        // to "沪深", and b is gone from it too.
        assertEquals(Arrays.asList("sz000002", "sh600000"), codes(OptionalStockManager.queryStocks("全部")));
    }

    @Test
    public void aGroupsNewOrderWithoutItsFirstStockIsKept() {
        Stock[] added = addThreeStocks();
        Stock a = added[0], b = added[1], c = added[2];

        // c, added last, is the group's first stock.
        OptionalStockManager.replaceGroup("沪深", Arrays.asList(b, a));

        // c is dropped from the whole watch list, not just the group, and the group keeps the new
        // order b, a.
        assertEquals(Arrays.asList("sz000001", "sh600000"), codes(OptionalStockManager.queryStocks("沪深")));
        assertFalse(OptionalStockManager.isOptional("sz000002"));
    }

    /** Adds sh600000, sz000001 and sz000002 to the watch list, in that order, and returns them. */
    private static Stock[] addThreeStocks() {
        Stock[] stocks = {stock("sh", "600000"), stock("sz", "000001"), stock("sz", "000002")};
        for (Stock stock : stocks) {
            OptionalStockManager.add(stock);
        }
        return stocks;
    }

    @Test
    public void sortPutsTopStocksFirstThenOrdersByChange() {
        // Each change is last against previous close: flat 0%, up +10%, down -10%, top -5%.
        Stock flat = priced("sh", "1", 10, 10);
        Stock up = priced("sh", "2", 11, 10);
        Stock down = priced("sh", "3", 9, 10);
        Stock top = priced("sh", "4", 9.5, 10);
        top.isTop = true;
        List<Stock> list = Arrays.asList(flat, up, down, top);

        // HighDown gives top first despite its -5%, then +10%, 0%, -10%. DownHigh reverses the
        // rest. Normal keeps the input order after top.
        assertEquals(Arrays.asList("sh4", "sh2", "sh1", "sh3"),
                codes(OptionalStockManager.sortStocks(list, QuoteSortMode.HighDown)));
        assertEquals(Arrays.asList("sh4", "sh3", "sh1", "sh2"),
                codes(OptionalStockManager.sortStocks(list, QuoteSortMode.DownHigh)));
        assertEquals(Arrays.asList("sh4", "sh1", "sh2", "sh3"),
                codes(OptionalStockManager.sortStocks(list, QuoteSortMode.Normal)));

        // The chosen mode is stored and can be read back.
        OptionalStockManager.setSortType(QuoteSortMode.DownHigh);
        assertEquals(QuoteSortMode.DownHigh, OptionalStockManager.getSortType());
    }

    /**
     * The change is taken from dynaQuotation.lastPrice against statistics.preClosePrice, e.g. 11
     * against 10 is +10%.
     */
    private static Stock priced(String market, String symbol, double last, double preClose) {
        Stock stock = stock(market, symbol);
        stock.dynaQuotation = new DynaQuotation();
        stock.dynaQuotation.lastPrice = last;
        stock.statistics = new Stock.Statistics();
        stock.statistics.preClosePrice = preClose;
        return stock;
    }
}
