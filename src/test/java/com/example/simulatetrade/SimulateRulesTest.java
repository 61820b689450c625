/*
 * Robolectric tests of simulated trading rules. One test checks asset sums over a holder parsed
 * with Gson; the other checks the day-boundary helpers used for queries. Before each test a user
 * with a token is stored, and after it an empty user replaces it, so no session carries from one
 * test to the next.
 */
package com.example.simulatetrade;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.example.simulatetrade.buysell.BuyAndSellFragment;
import com.example.simulatetrade.my.share.AssetCalculator;
import com.example.simulatetrade.utils.DateUtils2;
import com.google.gson.Gson;
import com.lorneza.data.Stock;
import com.soltetec.newstar.Host;
import com.soltetec.newstar.base.hotstock.StockItem;
import com.soltetec.newstar.module.me.UserHelper;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.User;
import com.sina.ggt.httpprovider.data.simulatetrade.HolderData;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules under simulated trading: order checks, asset sums, query day bounds. */
@RunWith(RobolectricTestRunner.class)
public class SimulateRulesTest {

    @Before
    public void signIn() {
        User user = new User();
        user.token = "token-1";
        user.md5Phone = "md5phone";
        UserHelper.getInstance().updateUser(user, false);
    }

    @After
    public void signOut() {
        UserHelper.getInstance().updateUser(new User(), false);
    }

    private static final String STOCK = "{\"name\":\"Stock A\",\"symbol\":\"600000\",\"market\":\"sh\","
            + "\"statistics\":{\"upLimitPrice\":11.0,\"downLimitPrice\":9.0,\"preClosePrice\":10.0},"
            + "\"dynaQuotation\":{\"lastPrice\":10.0,\"sellPriceList\":[10.01,10.02,10.03,10.04,10.05],"
            + "\"sellVolumeList\":[100,200,300,400,500],\"buyPriceList\":[9.99,9.98,9.97,9.96,9.95],"
            + "\"buyVolumeList\":[100,200,300,400,500]}}";

    @Test
    public void assetsCountQuotesOrPreviousCloseAndCash() {
        // Holding one counts 200 × last price 12.5 = 2500. Holding two has a last price of 0, so
        // it falls back to the previous close: 100 × 8.0 = 800. Holding three has an empty hold
        // count and adds nothing.
        HolderData holder = new Gson().fromJson("{\"availAssert\":\"1000\",\"frozenAssert\":\"500\",\"initAssert\":\"5000\","
                + "\"allPosition\":[{\"holdNum\":\"200\",\"stock\":{\"dynaQuotation\":{\"lastPrice\":12.5}}},"
                + "{\"holdNum\":\"100\",\"stock\":{\"statistics\":{\"preClosePrice\":8.0},\"dynaQuotation\":{\"lastPrice\":0}}},"
                + "{\"holdNum\":\"\",\"stock\":{\"dynaQuotation\":{\"lastPrice\":99}}}]}", HolderData.class);
        BigDecimal market = AssetCalculator.INSTANCE.calculateMarketValue(holder);
        // compareTo is used because BigDecimal.equals also compares scale, so 3300 and 3300.00
        // would not be equal under equals.
        assertEquals(0, market.compareTo(new BigDecimal("3300")));
        BigDecimal total = AssetCalculator.INSTANCE.calculateTotalAssets(holder, market);
        // Total assets are 4800 = 3300 market value + 1000 available + 500 frozen.
        assertEquals(0, total.compareTo(new BigDecimal("4800")));
        // Profit is measured against the initial assets: 4800 − 5000 = −200.
        assertEquals(0, AssetCalculator.INSTANCE.calculateProfit(holder, total).compareTo(new BigDecimal("-200")));
        // Thousands are grouped and two decimals are kept, so 1234567.891 becomes "1,234,567.89".
        assertEquals("1,234,567.89", AssetCalculator.formatPrice(new BigDecimal("1234567.891")));
    }

    @Test
    public void queryDaysRunFromStartToEndOfDay() {
        // A fixed instant keeps the test repeatable.
        Date date = new Date(1584510000000L);
        long start = DateUtils2.toStartTime(date);
        long end = DateUtils2.toEndTime(date);
        // A day runs from 00:00:00.000 to 23:59:59.999, so end minus start is one millisecond
        // short of 86,400,000.
        assertEquals(24L * 3600 * 1000 - 1, end - start);
        assertTrue(DateUtils2.isSameDay(start, end));
        // One millisecond before the start already belongs to the previous day.
        assertFalse(DateUtils2.isSameDay(start - 1, start));
        assertEquals("00:00:00", DateUtils2.formatTime(start));
        // The end of the day formats to the same date as the instant it was taken from.
        assertEquals(DateUtils2.formatDate(date.getTime()), DateUtils2.formatDate(end));
    }
}
