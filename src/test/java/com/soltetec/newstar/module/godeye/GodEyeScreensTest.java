/*
 * Walks the risk radar screens under BackendRunner on a fixed 360 by 800 dp screen. The path goes
 * from the home list to a stock's risk categories and then to one category's risks. Each step taps
 * a text and starts the next activity from the Host. QuoteStandIn.shows is given the host, the
 * screen and the texts that must appear. The update-time label is driven by GodEyeNewsUpdateEvent
 * on the default EventBus. The watchlist monitor tab is checked for the dialog that keeps the
 * pager on its first page.
 */
package com.soltetec.newstar.module.godeye;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.soltetec.newstar.BackendRunner;
import com.soltetec.newstar.Host;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.godeye.detail.GodEyeDetailActivity;
import com.soltetec.newstar.module.godeye.detail.category.GodEyeCategoryActivity;
import com.soltetec.newstar.module.godeye.main.GodEyeActivity;
import com.soltetec.newstar.module.godeye.news.GodEyeNewsUpdateEvent;
import com.soltetec.newstar.module.market.MarketViews;
import com.soltetec.newstar.module.quote.QuoteStandIn;
import com.soltetec.newstar.module.search.SearchActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The company risk radar (天眼) through the stand-in: home, a stock's risk categories, a category's risks. */
@RunWith(BackendRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class GodEyeScreensTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void radarShowsTheNewestRisksAndOpensAStocksCategoriesAndTheirRisks() throws Exception {
        Host host = new Host();
        Activity home = host.start(GodEyeActivity.createIntent(context));
        // The stand-in's stocks with risks, newest first, each with its count of risks.
        assertTrue(QuoteStandIn.texts(home).toString(), QuoteStandIn.shows(host, home, "最新风险头条", "比亚迪", "平安银行", "2家", "中芯国际"));
        List<String> rows = QuoteStandIn.texts(home);
        // 比亚迪 must come before the 2家 count on screen, which puts its row ahead of the stock whose
        // count is shown as 2家.
        assertTrue(rows.toString(), rows.indexOf("比亚迪") < rows.indexOf("2家"));
        MarketViews.tapText(home, "搜索");
        // startNext must give the search screen that the search tap asked for.
        assertTrue(host.startNext() instanceof SearchActivity);

        // The hot keys: the stocks with the most risks.
        MarketViews.tapText(home, "平安银行");
        Activity detail = host.startNext();
        assertTrue("risk detail, not " + detail, detail instanceof GodEyeDetailActivity);
        assertTrue(QuoteStandIn.texts(detail).toString(), QuoteStandIn.shows(host, detail, "平安银行", "000001", "诉讼仲裁", "监管处罚", "股权质押"));

        // A category without risks opens nothing; one with risks opens its list.
        MarketViews.tapText(detail, "股权质押");
        host.run(Duration.ofSeconds(1));
        // A category with no risks starts nothing, so startNext returns null.
        assertEquals(null, host.startNext());
        MarketViews.tapText(detail, "监管处罚");
        Activity category = host.startNext();
        assertTrue("category, not " + category, category instanceof GodEyeCategoryActivity);
        assertTrue(QuoteStandIn.texts(category).toString(), QuoteStandIn.shows(host, category, "平安银行分行收到监管罚单", "金融监管总局"));
        // Only the tapped category's risks are listed; a risk of the same stock from another
        // category must not appear.
        assertFalse(QuoteStandIn.texts(category).contains("平安银行涉及金融借款合同纠纷"));
    }

    @Test
    public void newsUpdateTimeShownOnlyForPositiveTime() throws Exception {
        Host host = new Host();
        Activity home = host.start(GodEyeActivity.createIntent(context));
        TextView label = home.findViewById(R.id.tv_hot_search_update_time);
        EventBus.getDefault().post(new GodEyeNewsUpdateEvent(0));
        // Before headlines load, a time of 0 leaves the label on its placeholder.
        assertEquals("更新时间：--", label.getText().toString());

        // The stand-in's headlines give their time; a time of 0 then changes nothing, a later one shows.
        MarketViews.runUntil(host, () -> label.getText().toString().startsWith("更新时间：V"), Duration.ofSeconds(20));
        String loaded = label.getText().toString();
        assertTrue(loaded, loaded.startsWith("更新时间：V"));
        EventBus.getDefault().post(new GodEyeNewsUpdateEvent(0));
        host.run(Duration.ofMillis(300));
        // A later zero time must not overwrite a loaded label.
        assertEquals(loaded, label.getText().toString());
        long time = 1_700_000_000_000L;
        EventBus.getDefault().post(new GodEyeNewsUpdateEvent(time));
        host.run(Duration.ofMillis(300));
        // The label shows V followed by the time as yyMMddHHmm. The digits depend on the JVM's
        // default time zone, so the expected value is formatted the same way rather than written
        // out.
        String version = new SimpleDateFormat("yyMMddHHmm", Locale.CHINA).format(time);
        assertEquals("更新时间：V" + version, label.getText().toString());
    }

    @Test
    public void watchlistMonitorNeedsAPaidRightThatTheStandInGrantsNoOne() throws Exception {
        Host host = new Host();
        GodEyeActivity home = (GodEyeActivity) host.start(GodEyeActivity.createIntent(context));
        assertTrue(QuoteStandIn.shows(host, home, "中芯国际"));
        ViewPager pager = home.findViewById(R.id.view_pager_godeye);

        // The tap must leave the pager on page 0 and open a dialog instead.
        MarketViews.tapText(home, "自选风险监控");
        host.run(Duration.ofMillis(500));
        assertEquals(0, pager.getCurrentItem());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // Pressing the negative button closes the dialog, and the pager still stays on page 0.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        host.run(Duration.ofMillis(500));
        assertEquals(0, pager.getCurrentItem());
    }
}
