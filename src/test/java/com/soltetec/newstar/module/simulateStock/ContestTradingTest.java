package com.soltetec.newstar.module.simulateStock;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.example.simulatetrade.buysell.BuyAndSellFragment;
import com.example.simulatetrade.buysell.popup.OrderConfirmDialog;
import com.example.simulatetrade.cancelorder.CancelOrderFragment;
import com.example.simulatetrade.R;
import com.example.simulatetrade.my.MySimulateActivity;
import com.soltetec.backend.Accounts;
import com.soltetec.backend.BackendServer;
import com.soltetec.newstar.BackendRunner;
import com.soltetec.newstar.Host;
import com.soltetec.newstar.module.market.MarketViews;
import com.soltetec.newstar.module.me.UserHelper;
import com.soltetec.newstar.module.quote.QuoteStandIn;
import com.soltetec.newstar.module.simulateStock.fragment.StockBoardFragment;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.NewStockApi;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.simulatetrade.DealOrder;
import com.sina.ggt.httpprovider.data.simulatetrade.HolderData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Simulated A-share trading through the stand-in: buying, a pending order cancelled, the holdings, the rules. */
@RunWith(BackendRunner.class)
public class ContestTradingTest {

    private final Host host = new Host();

    @Before
    public void signedOut() throws Exception {
        ContestSteps.signedOut();
    }

    @Test
    public void contestAccountBuysCancelsAPendingOrderAndHolds() throws Exception {
        QuoteStandIn.connectQuotes();
        Activity main = ContestSteps.contestTab(host);
        ContestSteps.signInAndApply(host, main, "13900002001");
        // 去交易 on the A-share board opens my contest account.
        StockBoardFragment board = ContestSteps.fragment(main, StockBoardFragment.class);
        board.requireView().findViewById(R.id.btn_go_trade).performClick();
        Activity mine = host.startNext();
        assertTrue(String.valueOf(mine), mine instanceof MySimulateActivity);
        MarketViews.awaitText(host, mine, "200,000.00");
        assertTrue(Host.visibleTexts(mine).contains("我的股王"));

        // 买入: nothing held, so the stocks most held in the contest are offered; one is picked.
        mine.findViewById(R.id.simulate_buy_text).performClick();
        Activity trade = host.startNext();
        MarketViews.awaitText(host, trade, "明湖医药");
        BuyAndSellFragment buy = ContestSteps.fragment(trade, BuyAndSellFragment.class);
        // At the day's highest price (3% over the close of 40.00) a buy deals at the price now.
        order(trade, buy, "41.20", "1000");
        assertEquals("委托已提交", ShadowToast.getTextOfLatestToast());
        // Past the cash left (at most 159,760), the stand-in refuses the order.
        order(trade, buy, "41.20", "4000");
        assertEquals("可用资金不足", ShadowToast.getTextOfLatestToast());
        // Below the day's lowest price the order waits.
        order(trade, buy, "40.00", "100");
        assertEquals("委托已提交", ShadowToast.getTextOfLatestToast());

        // 撤单 lists the waiting order; cancelling it asks first.
        MarketViews.tapText(trade, "撤单");
        MarketViews.awaitText(host, trade, "40.00");
        CancelOrderFragment cancel = ContestSteps.fragment(trade, CancelOrderFragment.class);
        cancel.requireView().findViewById(R.id.btn_cancel).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.right).performClick();
        host.run(Duration.ofSeconds(2));
        assertEquals("撤单成功", ShadowToast.getTextOfLatestToast());

        // 持仓: the 1000 shares dealt, at the price they were dealt at.
        MarketViews.tapText(trade, "持仓");
        MarketViews.awaitText(host, trade, "1000");
        String cost = HttpApiFactory.getNewStockApi().getHold(UserHelper.getInstance().getToken(), "hxg_game")
                .toBlocking().first().data.allPosition.get(0).getBasePrice();
        List<String> texts = Host.visibleTexts(trade);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("明湖医药", "1000", cost)));

        // 查询 > 委托: the three orders, dealt, cancelled and refused not among them.
        MarketViews.tapText(trade, "查询");
        host.run(Duration.ofSeconds(1));
        trade.findViewById(R.id.layout_delegate).performClick();
        Activity query = host.startNext();
        MarketViews.awaitText(host, query, "已撤");
        texts = Host.visibleTexts(query);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("已成", "已撤")));
    }

    /** Picks the stock from the offered ones; its quote and price limits come from the quote socket; orders. */
    private void order(Activity trade, BuyAndSellFragment buy, String price, String num) throws Exception {
        MarketViews.clearTapGuard();
        MarketViews.tapText(trade, "明湖医药");
        TextView up = buy.requireView().findViewById(R.id.tv_stock_up);
        MarketViews.runUntil(host, () -> "44.00".contentEquals(up.getText()), Duration.ofSeconds(20));
        assertEquals("36.00", ((TextView) buy.requireView().findViewById(R.id.tv_stock_Limit)).getText().toString());
        host.run(Duration.ofSeconds(1));
        ((EditText) buy.requireView().findViewById(R.id.tv_sim_delegation_price)).setText(price);
        ((EditText) buy.requireView().findViewById(R.id.tv_sim_delegation_num)).setText(num);
        buy.requireView().findViewById(R.id.btn_buy_sell).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue("no confirmation, toast " + ShadowToast.getTextOfLatestToast(), confirm instanceof OrderConfirmDialog);
        confirm.findViewById(R.id.tv_confirm_ok).performClick();
        host.run(Duration.ofSeconds(2));
    }

    @Test
    public void ordersAreCheckedAgainstCashHoldingsPricesAndCodes() {
        BackendServer server = BackendServer.get();
        server.accounts().sendCode("13900002002");
        Accounts.User user = server.accounts().signIn("13900002002", server.accounts().lastCode("13900002002"), null);
        NewStockApi api = HttpApiFactory.getNewStockApi();
        String account = "rules-account";

        // The plain simulation starts with 1,000,000: 30,000 shares at 41.20 are past the cash.
        assertEquals("可用资金不足", place(api, user, "000505", 0, "41.20", "30000").msg);
        assertEquals("委托价格超出涨跌停范围", place(api, user, "000505", 0, "45.00", "100").msg);
        assertEquals("股票代码不存在", place(api, user, "999999", 0, "10.00", "100").msg);
        assertEquals("可卖数量不足", place(api, user, "000505", 1, "41.20", "100").msg);
        // A buy at the highest price and a sell at the lowest limit deal at the prices now.
        assertTrue(place(api, user, "000505", 0, "41.20", "1000").isNewSuccess());
        assertTrue(place(api, user, "000505", 1, "36.00", "400").isNewSuccess());

        Result<HolderData> hold = api.getHold(user.token, account).toBlocking().first();
        assertEquals("600", hold.data.allPosition.get(0).getHoldNum());
        List<DealOrder> deals = HttpApiFactory.getSimulateTradeApi().fetchDealOrder(Map.<String, Object>of("token", user.token,
                "activityId", account)).blockingFirst().data;
        assertEquals(String.format(Locale.ROOT, "%.2f", 1_000_000 - deals.get(1).getTotalMoney() + deals.get(0).getTotalMoney()),
                hold.data.availAssert);
    }

    private static Result<?> place(NewStockApi api, Accounts.User user, String code, int way, String price, String num) {
        return api.sellOrBuy(code, "", "sz", way, price, 0, num, user.token, "rules-account").toBlocking().first();
    }
}
