/*
 * Feeds status and pre-market updates straight into QuoteSocketListener and captures the StockItem
 * events it posts on the default EventBus. It then checks how TradeHelper reads the login token
 * from stored JSON. The test class is itself the subscriber: it registers before each test and
 * unregisters after, so posted holds only the current test's events.
 */
package com.soltetec.newstar.module.market;

import com.lorneza.data.DynaQuotation;
import com.lorneza.data.Stock;
import com.soltetec.newstar.base.hotstock.StockItem;
import com.soltetec.newstar.base.support.util.SpUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Pushed quotes merged into the app's stocks, and the trade login token. */
@RunWith(RobolectricTestRunner.class)
public class MarketRulesTest {

    /**
     * The default POSTING thread mode delivers on the caller's thread, so each listener call has
     * added its item before the next assertion runs.
     */
    private final List<StockItem> posted = new ArrayList<>();

    @Subscribe
    public void onStockItem(StockItem item) {
        posted.add(item);
    }

    @Before
    public void setUp() {
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * A fresh Stock on each call, so fields merged in one call never carry into another.
     */
    private static Stock stock() {
        Stock stock = new Stock();
        stock.market = "sh";
        stock.symbol = "600000";
        stock.exchange = "SHA";
        return stock;
    }

    @Test
    public void statusZeroIsDroppedAndOtherStatusIsPostedOnTheResolvedStock() {
        QuoteSocketListener listener = new QuoteSocketListener();
        listener.onStatus(stock(), 0);
        assertTrue(posted.isEmpty());

        listener.onStatus(stock(), 3);
        assertEquals(1, posted.size());
        // position carries the kind of update: 7 for a status here, 2 for pre-market data below.
        assertEquals(7, posted.get(0).position);
        assertEquals(3, posted.get(0).stock.status);
    }

    @Test
    public void preMarketDataBuildsTheMissingQuotationAndIsPostedAsPre() {
        DynaQuotation.PreData pre = new DynaQuotation.PreData();
        pre.lastPrice = 10.5;
        new QuoteSocketListener().onPreData(stock(), pre);

        assertEquals(1, posted.size());
        assertEquals(2, posted.get(0).position);
        DynaQuotation quotation = posted.get(0).stock.dynaQuotation;
        assertNotNull(quotation);
        assertEquals(10.5, quotation.preData.lastPrice, 0);
    }

    @Test
    public void loginTokenComesFromStoredJsonOrIsEmpty() {
        TradeHelper helper = TradeHelper.getInstance();
        helper.clear();
        assertEquals("", helper.getLoginToken());

        // An empty loginToken in the stored JSON reads the same as nothing stored.
        SpUtils.putString("TradeHelper", "fdToken", "{\"loginToken\":\"\",\"broker\":\"b\"}");
        assertEquals("", helper.getLoginToken());
        SpUtils.putString("TradeHelper", "fdToken", "{\"loginToken\":\"tk1\",\"broker\":\"b\"}");
        assertEquals("tk1", helper.getLoginToken());

        helper.clear();
        assertEquals("", helper.getLoginToken());
    }
}
