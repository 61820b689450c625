package com.example.simulatetrade;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import android.app.Dialog;

import com.example.simulatetrade.buysell.BuyAndSellFragment;
import com.example.simulatetrade.cancelorder.CancelOrderFragment;
import com.google.gson.Gson;
import com.sina.ggt.httpprovider.data.simulatetrade.DelegateOrder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import java.util.Collections;
import com.example.simulatetrade.my.MySimulateActivity;
import com.example.simulatetrade.queryorder.QueryDetailActivity;
import com.lorneza.data.Stock;
import com.soltetec.newstar.Host;
import com.soltetec.newstar.module.me.UserHelper;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.User;
import com.sina.ggt.httpprovider.data.simulatetrade.HolderData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Simulated trading for a signed-in user: its tabs, buying, the queries and "my simulation". */
@RunWith(RobolectricTestRunner.class)
public class SimulateTradeTest {

    @Before
    public void signIn() {
        User user = new User();
        user.token = "token-1";
        user.username = "trader";
        user.md5Phone = "md5phone";
        UserHelper.getInstance().updateUser(user, false);
    }

    @After
    public void signOut() {
        UserHelper.getInstance().updateUser(new User(), false);
    }

    private Host host;

    /** Opens the trade screen the way its callers do, from another screen. */
    private FragmentActivity openTrade(int page, Stock stock) throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SimulateTradeActivity.start(caller, page, stock, "stockpage", "type_simulate_trade");
        Intent intent = shadowOf(caller).getNextStartedActivity();
        host = new Host();
        FragmentActivity activity = (FragmentActivity) host.start(intent);
        host.run(Duration.ofSeconds(2));
        return activity;
    }

    private static BuyAndSellFragment buyPage(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BuyAndSellFragment && fragment.getArguments().getInt("type") == 0) {
                return (BuyAndSellFragment) fragment;
            }
        }
        throw new AssertionError("no buy page");
    }

    @Test
    public void tradeScreenShowsTitleAndTabs() throws Exception {
        FragmentActivity activity = openTrade(0, null);
        List<String> texts = Host.visibleTexts(activity);
        for (String text : new String[]{"模拟交易", "我的模拟", "买入", "卖出", "撤单", "持仓", "查询"}) {
            assertTrue(text + " in " + texts, texts.contains(text));
        }
    }

    @Test
    public void buyingCountsLotsFromFundsAndPrice() throws Exception {
        Stock stock = new Stock();
        stock.name = "Stock A";
        stock.symbol = "600000";
        stock.market = "sh";
        FragmentActivity activity = openTrade(0, stock);
        BuyAndSellFragment page = buyPage(activity);
        View view = page.getView();
        // The holdings reply: 10,000 available.
        HolderData holding = new HolderData();
        holding.availAssert = "10000";
        Result<HolderData> result = new Result<>();
        result.data = holding;
        page.onHoldingResult(result);
        ((TextView) view.findViewById(R.id.tv_sim_delegation_price)).setText("10.00");
        host.run(Duration.ofSeconds(1));

        TextView num = view.findViewById(R.id.tv_sim_delegation_num);
        view.findViewById(R.id.tv_two_warehouse).performClick();
        assertEquals("half of 1,000 shares", "500", num.getText().toString());
        view.findViewById(R.id.tv_full_warehouse).performClick();
        assertEquals("1000", num.getText().toString());
    }

    @Test
    public void cancellingAnOrderAsksFirstThenReportsTheReply() throws Exception {
        FragmentActivity activity = openTrade(2, null);
        CancelOrderFragment page = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CancelOrderFragment) {
                page = (CancelOrderFragment) fragment;
            }
        }
        // The open orders, as the orders reply brings them.
        DelegateOrder order = new Gson().fromJson("{\"id\":\"o1\",\"stockCode\":\"600000\",\"stockName\":\"Stock A\","
                + "\"tradeWay\":0,\"planTradeNum\":100,\"planTradePrice\":12.34,\"createTime\":0}", DelegateOrder.class);
        page.showOrders(Collections.singletonList(order));
        host.run(Duration.ofSeconds(1));
        List<String> texts = Host.visibleTexts(activity);
        assertTrue(texts.toString(), texts.contains("Stock A") && texts.contains("买"));

        page.getView().findViewById(R.id.btn_cancel).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("600000 Stock A", ((TextView) dialog.findViewById(R.id.tvName)).getText().toString());
        assertEquals("1234.00", ((TextView) dialog.findViewById(R.id.all_money)).getText().toString());
        dialog.findViewById(R.id.right).performClick();
        host.run(Duration.ofSeconds(2));
        assertEquals("撤单失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myTradeOpensMySimulationWhereResetAsksFirst() throws Exception {
        FragmentActivity activity = openTrade(0, null);
        activity.findViewById(R.id.tv_right_simulate).performClick();
        assertTrue(activity.isFinishing());
        Activity mine = host.startNext();
        assertTrue(String.valueOf(mine), mine instanceof MySimulateActivity);
        host.run(Duration.ofSeconds(3));
        List<String> texts = Host.visibleTexts(mine);
        assertTrue(texts.toString(), texts.contains("我的模拟"));
        assertNotNull(mine.findViewById(R.id.my_simulate_hold_layout));
        assertTrue("hold panel attached", ((android.view.ViewGroup) mine.findViewById(R.id.my_simulate_hold_layout)).getChildCount() > 0);

        // Resetting the account asks first; the unreachable server makes it fail.
        mine.findViewById(R.id.reset_account_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定重置模拟账户吗？", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        dialog.findViewById(R.id.tv_right).performClick();
        host.run(Duration.ofSeconds(2));
        assertEquals("重置资金失败!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void queryTabOpensDealQuery() throws Exception {
        FragmentActivity activity = openTrade(4, null);
        Host.visibleTexts(activity);
        activity.findViewById(R.id.layout_deal).performClick();
        Activity detail = host.startNext();
        assertTrue(String.valueOf(detail), detail instanceof QueryDetailActivity);
        host.run(Duration.ofSeconds(3));
        List<String> texts = Host.visibleTexts(detail);
        assertTrue(texts.toString(), texts.contains("成交"));
    }
}
