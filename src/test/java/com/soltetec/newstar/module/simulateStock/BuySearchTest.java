/*
 * Checks the stock search on the simulated trading buy page on Robolectric under BackendRunner.
 * The test signs in, joins the contest, opens trading from the stock board and goes to the buy
 * screen. It types a code and then a name into BuyAndSellFragment's input and picks a hit. The
 * picked stock's price limits must then come from its quote.
 */
package com.soltetec.newstar.module.simulateStock;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.example.simulatetrade.R;
import com.example.simulatetrade.buysell.BuyAndSellFragment;
import com.example.simulatetrade.my.MySimulateActivity;
import com.soltetec.newstar.BackendRunner;
import com.soltetec.newstar.Host;
import com.soltetec.newstar.module.market.MarketViews;
import com.soltetec.newstar.module.quote.QuoteStandIn;
import com.soltetec.newstar.module.simulateStock.fragment.StockBoardFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The buy page's stock search: the quote part's Shanghai and Shenzhen stocks, by code or name. */
@RunWith(BackendRunner.class)
public class BuySearchTest {

    private final Host host = new Host();

    @Before
    public void signedOut() throws Exception {
        // Each test starts signed out, because sign-in state persists between tests.
        ContestSteps.signedOut();
    }

    @Test
    public void buySearchFindsStocksByCodeAndNameAndPicksOneWithItsQuote() throws Exception {
        QuoteStandIn.connectQuotes();
        Activity main = ContestSteps.contestTab(host);
        ContestSteps.signInAndApply(host, main, "13900002101");
        StockBoardFragment board = ContestSteps.fragment(main, StockBoardFragment.class);
        board.requireView().findViewById(R.id.btn_go_trade).performClick();
        Activity mine = host.startNext();
        assertTrue(String.valueOf(mine), mine instanceof MySimulateActivity);
        MarketViews.awaitText(host, mine, "200,000.00");
        mine.findViewById(R.id.simulate_buy_text).performClick();
        Activity trade = host.startNext();
        MarketViews.awaitText(host, trade, "明湖医药");
        BuyAndSellFragment buy = ContestSteps.fragment(trade, BuyAndSellFragment.class);
        EditText input = buy.requireView().findViewById(R.id.et_input);

        // By code: the first page of the search holds the stock.
        input.setText("600707");
        MarketViews.awaitText(host, trade, "星河科技");
        assertTrue(Host.visibleTexts(trade).toString(), Host.visibleTexts(trade).contains("600707"));

        // By name: the stocks that search finds are those the quotes know.
        input.setText("华辰");
        MarketViews.awaitText(host, trade, "华辰电子");
        List<String> texts = Host.visibleTexts(trade);
        assertTrue(texts.toString(), texts.containsAll(List.of("华辰电子", "600101", "华辰重工", "600201")));

        // Picked, its price limits come from its quote: 10% about the previous close of 34.40.
        MarketViews.clearTapGuard();
        MarketViews.tapText(trade, "华辰电子");
        TextView up = buy.requireView().findViewById(R.id.tv_stock_up);
        // The limits are 10% either side of the 34.40 close: 34.40 × 1.10 = 37.84 up and 34.40 ×
        // 0.90 = 30.96 down. The test waits up to 20 seconds for the quote to fill them.
        MarketViews.runUntil(host, () -> "37.84".contentEquals(up.getText()), Duration.ofSeconds(20));
        assertEquals("37.84", up.getText().toString());
        assertEquals("30.96", ((TextView) buy.requireView().findViewById(R.id.tv_stock_Limit)).getText().toString());
    }
}
