package com.soltetec.newstar.module.simulateStock;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.example.simulatetrade.R;
import com.example.simulatetrade.SimulateTradeActivity;
import com.example.simulatetrade.arouter.SimulateRouter;
import com.example.simulatetrade.buysell.BuyAndSellFragment;
import com.example.simulatetrade.buysell.model.StockHolder2;
import com.example.simulatetrade.buysell.popup.OrderConfirmDialog;
import com.lorneza.data.DynaQuotation;
import com.lorneza.data.Stock;
import com.soltetec.newstar.BackendRunner;
import com.soltetec.newstar.Host;
import com.soltetec.newstar.base.hotstock.StockItem;
import com.soltetec.newstar.module.headline.Callers;
import com.soltetec.newstar.module.market.MarketViews;
import com.soltetec.newstar.module.me.UserHelper;
import com.soltetec.newstar.module.quote.QuoteStandIn;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.Result;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Simulated A-share orders are held to the price limits that the stock's quote shows, and sells to the shares held. */
@RunWith(BackendRunner.class)
public class TradeLimitsTest {

    private final Host host = new Host();

    @Before
    public void signedOut() throws Exception {
        ContestSteps.signedOut();
    }

    /**
     * Signed in with the phone, the buy page as the stock page's 模拟交易 entry opens the simulated
     * account's trading with the stock.
     */
    private BuyAndSellFragment buyPage(String phone, Stock stock) throws Exception {
        QuoteStandIn.connectQuotes();
        Callers.signIn(phone);
        Activity trade = host.start(Callers.intentOf(caller -> SimulateTradeActivity.start(caller, 0, stock, "stockpage",
                "type_simulate_trade")));
        host.run(Duration.ofSeconds(3));
        return ContestSteps.fragment(trade, BuyAndSellFragment.class);
    }

    @Test
    public void aChiNextStockIsBoughtInsideTheLimitsItsQuoteShows() throws Exception {
        Stock stock = new Stock();
        stock.name = "宁德时代";
        stock.symbol = "300750";
        stock.market = "sz";
        stock.exchange = "SZSE";
        BuyAndSellFragment buy = buyPage("13900002003", stock);
        // A 300 stock moves 20% at most: the limits its quote shows.
        TextView up = buy.requireView().findViewById(R.id.tv_stock_up);
        MarketViews.runUntil(host, () -> "223.56".contentEquals(up.getText()), Duration.ofSeconds(20));
        assertEquals("223.56", up.getText().toString());
        assertEquals("149.04", ((TextView) buy.requireView().findViewById(R.id.tv_stock_Limit)).getText().toString());
        host.run(Duration.ofSeconds(1));
        // 220.00, within them but more than 10% over the close of 186.30, is taken.
        ((EditText) buy.requireView().findViewById(R.id.tv_sim_delegation_price)).setText("220.00");
        ((EditText) buy.requireView().findViewById(R.id.tv_sim_delegation_num)).setText("100");
        buy.requireView().findViewById(R.id.btn_buy_sell).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue("no confirmation, toast " + ShadowToast.getTextOfLatestToast(), confirm instanceof OrderConfirmDialog);
        confirm.findViewById(R.id.tv_confirm_ok).performClick();
        host.run(Duration.ofSeconds(2));
        assertEquals("委托已提交", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anOrderRefusedWithoutAMessageIsNotShownAsPlaced() throws Exception {
        Stock stock = new Stock();
        stock.symbol = "300750";
        stock.market = "sz";
        BuyAndSellFragment buy = buyPage("13900042052", stock);
        // The answer to an order: refused, with no message.
        Result<Object> refused = new Result<>();
        refused.code = -1;
        buy.onPlaceOrderResult(refused);
        assertEquals("当前无法委托，请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aQuoteWhoseStatisticsHaveNotComeYetFillsTheBuyPrice() throws Exception {
        // A stock the quote socket does not know: only the quote below reaches the page.
        Stock stock = new Stock();
        stock.symbol = "600000";
        stock.market = "sh";
        BuyAndSellFragment buy = buyPage("13900002011", stock);
        // Its dyna quote comes, its statistics not yet.
        Stock quoted = new Stock();
        quoted.symbol = "600000";
        quoted.market = "sh";
        quoted.dynaQuotation = new DynaQuotation();
        quoted.dynaQuotation.lastPrice = 10.0;
        quoted.dynaQuotation.sellPriceList.add(10.01);
        EventBus.getDefault().post(new StockItem(quoted));
        host.run(Duration.ofSeconds(1));
        // Buying takes the first ask.
        assertEquals("10.01", ((TextView) buy.requireView().findViewById(R.id.tv_sim_delegation_price)).getText().toString());
    }

    @Test
    public void theSellPageCanSellWhatIsHeldOfTheStockShownOnly() throws Exception {
        QuoteStandIn.connectQuotes();
        Callers.signIn("13900002012");
        // 100 shares bought above the price deal at once.
        assertTrue(HttpApiFactory.getNewStockApi().sellOrBuy("300750", "", "sz", 0, "220.00", 0, "100",
                UserHelper.getInstance().getToken(), SimulateRouter.INSTANCE.getToken()).toBlocking().first().isNewSuccess());
        Activity trade = host.start(Callers.intentOf(caller -> SimulateTradeActivity.start(caller, 1, null, "",
                "type_simulate_trade")));
        host.run(Duration.ofSeconds(3));
        BuyAndSellFragment sell = null;
        for (Fragment page : ((FragmentActivity) trade).getSupportFragmentManager().getFragments()) {
            if (page instanceof BuyAndSellFragment && page.requireArguments().getInt("type") == 1) {
                sell = (BuyAndSellFragment) page;
            }
        }
        View page = sell.requireView();
        TextView canSell = page.findViewById(R.id.tv_can_buy);
        TextView held = page.findViewById(R.id.tv_hold_stock);
        // No stock chosen yet.
        MarketViews.runUntil(host, () -> MarketViews.findText(page, "宁德时代") != null, Duration.ofSeconds(20));
        assertEquals("可卖 -- 股", canSell.getText().toString());
        assertEquals("当前持仓 -- 股", held.getText().toString());
        // The position tapped: all of it can be sold.
        View row = MarketViews.findText(page, "宁德时代");
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        row.performClick();
        MarketViews.runUntil(host, () -> "可卖 100 股".contentEquals(canSell.getText()), Duration.ofSeconds(20));
        assertEquals("当前持仓 100 股", held.getText().toString());
        // A stock not held, as a tap on one the buy page offers gives it: none of it.
        Stock other = new Stock();
        other.symbol = "600707";
        other.market = "sh";
        EventBus.getDefault().post(new StockHolder2(other));
        MarketViews.runUntil(host, () -> "当前持仓 0 股".contentEquals(held.getText()), Duration.ofSeconds(20));
        assertEquals("可卖 0 股", canSell.getText().toString());
    }
}
