package com.soltetec.newstar.module.godeye;

import android.app.Activity;
import androidx.appcompat.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.sina.ggt.httpprovider.data.godeye.GodEyeDetailBlackListResult;
import com.sina.ggt.httpprovider.data.godeye.GodEyeHomeResult;
import com.sina.ggt.httpprovider.data.godeye.Permission;
import com.soltetec.newstar.Host;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.godeye.detail.GodEyeDetailActivity;
import com.soltetec.newstar.module.godeye.detail.GodEyeRiskContentAdapter2;
import com.soltetec.newstar.module.godeye.detail.category.GodEyeCategoryActivity;
import com.soltetec.newstar.module.godeye.main.GodEyeActivity;
import com.soltetec.newstar.module.godeye.news.GodEyeNewsUpdateEvent;
import com.soltetec.newstar.module.search.SearchActivity;
import com.soltetec.newstar.module.market.MarketViews;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The risk-stock (天眼) screens: home, a stock's risk detail, and a risk category's list. */
@RunWith(RobolectricTestRunner.class)
public class GodEyeScreensTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static GodEyeHomeResult.StockHot stock() {
        GodEyeHomeResult.StockHot hot = new GodEyeHomeResult.StockHot();
        hot.name = "浦发银行";
        hot.code = "600000";
        hot.market = "sh";
        return hot;
    }

    private static GodEyeHomeResult homeWithPermission(String code) {
        GodEyeHomeResult home = new GodEyeHomeResult();
        home.result = new GodEyeHomeResult.Data();
        home.result.permission = new Permission();
        home.result.permission.permission = code;
        return home;
    }

    @Test
    public void homeShowsTabsAndOpensSearch() throws Exception {
        Host host = new Host();
        Activity home = host.start(GodEyeActivity.createIntent(context));
        MarketViews.awaitText(host, home, "加载失败，点击重试");

        List<String> texts = Host.visibleTexts(home);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("最新风险头条", "自选风险监控", "更新时间：--")));
        // With the server down, the headline list shows its retry state.
        assertTrue(texts.toString(), texts.contains("加载失败，点击重试"));

        MarketViews.tapText(home, "搜索");
        assertTrue(host.startNext() instanceof SearchActivity);
        MarketViews.tapText(home, "返回");
        assertTrue(home.isFinishing());
    }

    @Test
    public void newsUpdateTimeShownOnlyForPositiveTime() throws Exception {
        Host host = new Host();
        Activity home = host.start(GodEyeActivity.createIntent(context));
        TextView label = home.findViewById(R.id.tv_hot_search_update_time);

        EventBus.getDefault().post(new GodEyeNewsUpdateEvent(0));
        host.run(Duration.ofMillis(300));
        assertEquals("更新时间：--", label.getText().toString());

        long time = 1_700_000_000_000L;
        EventBus.getDefault().post(new GodEyeNewsUpdateEvent(time));
        host.run(Duration.ofMillis(300));
        String version = new SimpleDateFormat("yyMMddHHmm", Locale.CHINA).format(time);
        assertEquals("更新时间：V" + version, label.getText().toString());
    }

    @Test
    public void watchlistTabNeedsPermissionOnceKnown() throws Exception {
        Host host = new Host();
        GodEyeActivity home = (GodEyeActivity) host.start(GodEyeActivity.createIntent(context));
        host.run(Duration.ofSeconds(1));
        ViewPager pager = home.findViewById(R.id.view_pager_godeye);

        // A user without the right: the tab stays on the headlines and the permission dialog shows.
        home.showHomeData(homeWithPermission("0"));
        MarketViews.tapText(home, "自选风险监控");
        host.run(Duration.ofMillis(500));
        assertEquals(0, pager.getCurrentItem());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        host.run(Duration.ofMillis(500));
        assertEquals(0, pager.getCurrentItem());
        assertEquals(null, host.startNext());

        // With the right, the watchlist tab opens.
        home.showHomeData(homeWithPermission("1"));
        MarketViews.tapText(home, "自选风险监控");
        host.run(Duration.ofMillis(500));
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void detailShowsStockAndOpensOnlyCategoriesWithRisks() throws Exception {
        Host host = new Host();
        Activity detail = host.start(GodEyeDetailActivity.createIntent(context, stock()));
        MarketViews.awaitText(host, detail, "加载失败，点击重试");
        List<String> texts = Host.visibleTexts(detail);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("浦发银行", "600000", "加载失败，点击重试")));

        GridView grid = detail.findViewById(R.id.gv_risk_category);
        GodEyeRiskContentAdapter2 adapter = (GodEyeRiskContentAdapter2) grid.getAdapter();
        GodEyeDetailBlackListResult.Category none = new GodEyeDetailBlackListResult.Category();
        none.code = "LAW";
        none.name = "法律风险";
        GodEyeDetailBlackListResult.Category some = new GodEyeDetailBlackListResult.Category();
        some.code = "BIZ";
        some.name = "经营风险";
        some.riskCount = 3;
        adapter.setCategories(Arrays.asList(none, some));

        View noRisk = adapter.getView(0, null, grid);
        assertEquals(View.GONE, noRisk.findViewById(R.id.fl_risk_num_container).getVisibility());
        assertFalse(noRisk.performClick());
        assertEquals(null, host.startNext());

        View withRisk = adapter.getView(1, null, grid);
        assertEquals("3家", ((TextView) withRisk.findViewById(R.id.tv_risk_num)).getText().toString());
        withRisk.performClick();
        Activity category = host.startNext();
        assertTrue(category instanceof GodEyeCategoryActivity);
        host.run(Duration.ofSeconds(1));
        assertTrue(Host.visibleTexts(category).contains("浦发银行(600000)风险"));

        category.findViewById(R.id.iv_toolbar_back).performClick();
        assertTrue(category.isFinishing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void headlineStockOpensItsRiskDetail() throws Exception {
        Host host = new Host();
        FragmentActivity home = (FragmentActivity) host.start(GodEyeActivity.createIntent(context));
        host.run(Duration.ofSeconds(1));
        // The pager keeps its pages under the tags FragmentPagerAdapter gives them.
        Fragment headlines = home.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager_godeye + ":0");
        RecyclerView list = headlines.requireView().findViewById(R.id.recycler_view);

        GodEyeHomeResult.Blacklist item = new GodEyeHomeResult.Blacklist();
        item.stock = new GodEyeHomeResult.Blacklist.BlackStock();
        item.stock.name = "浦发银行";
        item.stock.code = "600000";
        item.stock.riskCount = 2;
        ((BaseQuickAdapter<GodEyeHomeResult.Blacklist, ?>) list.getAdapter()).setNewData(Arrays.asList(item));
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals("2家", ((TextView) list.getChildAt(0).findViewById(R.id.tv_risk_num)).getText().toString());

        list.getChildAt(0).performClick();
        Activity detail = host.startNext();
        assertTrue(detail instanceof GodEyeDetailActivity);
        assertTrue(Host.visibleTexts(detail).containsAll(Arrays.asList("浦发银行", "600000")));
    }
}
