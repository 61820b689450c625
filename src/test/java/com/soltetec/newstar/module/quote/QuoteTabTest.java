package com.soltetec.newstar.module.quote;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.lorneza.data.Stock;
import com.soltetec.newstar.Host;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.main.MainActivity;
import com.soltetec.newstar.module.quote.optional.ResearchReportListActivity;
import com.soltetec.newstar.module.quote.optional.manager.OptionalStockManager;
import com.soltetec.newstar.module.quote.quote.quotelist.model.RankSortConfig;
import com.soltetec.newstar.module.quote.quote.quotelist.model.SortType;
import com.soltetec.newstar.module.quote.quote.quotelist.rank.HSQuoteRankActivity;
import com.soltetec.newstar.module.quote.setting.OptionalStockSettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's 行情 and 自选 tabs and the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class QuoteTabTest {

    private final Host host = new Host();

    /** The watch list is kept in memory across tests; none is left for the next. */
    @After
    public void emptyWatchList() {
        OptionalStockManager.clear();
    }

    private Activity mainOnTab(int tab) throws Exception {
        Activity main = host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("selected_tab", tab));
        host.run(Duration.ofSeconds(3));
        return main;
    }

    @Test
    public void optionalTabShowsTheGroupsAndOpensTheirManagement() throws Exception {
        Activity main = mainOnTab(MainActivity.TAB_OPTIONAL);
        List<String> texts = Host.visibleTexts(main);
        for (String group : new String[]{"全部", "沪深", "港股", "美股", "黄金"}) {
            assertTrue(group + " in " + texts, texts.contains(group));
        }

        main.findViewById(R.id.iv_optional_setting).performClick();
        Activity setting = host.startNext();
        assertTrue("setting screen, not " + setting, setting instanceof OptionalStockSettingActivity);
        host.run(Duration.ofSeconds(2));
        assertTrue(Host.visibleTexts(setting).contains("管理自选"));
    }

    @Test
    public void optionalTabOpensTheMarketIndexPanel() throws Exception {
        Activity main = mainOnTab(MainActivity.TAB_OPTIONAL);
        assertFalse(Host.visibleTexts(main).contains("恒生指数"));
        main.findViewById(R.id.rl_optional_market).performClick();
        host.run(Duration.ofSeconds(1));
        List<String> texts = Host.visibleTexts(main);
        for (String index : new String[]{"上证指数", "恒生指数", "道琼斯"}) {
            assertTrue(index + " in " + texts, texts.contains(index));
        }
    }

    @Test
    public void watchListManagementDeletesTheCheckedStocks() throws Exception {
        OptionalStockManager.clear();
        OptionalStockManager.add(stock("平安银行", "sz", "000001"));
        OptionalStockManager.add(stock("腾讯控股", "hk", "00700"));
        Activity setting = host.start(OptionalStockSettingActivity.createIntent(RuntimeEnvironment.getApplication(), 0));
        host.run(Duration.ofSeconds(2));
        List<String> texts = Host.visibleTexts(setting);
        assertTrue(texts.toString(), texts.contains("平安银行") && texts.contains("腾讯控股"));

        View page = allPage(setting);
        page.findViewById(R.id.ll_checkbox_container).performClick();
        page.findViewById(R.id.tv_delete).performClick();
        host.run(Duration.ofSeconds(1));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert_confirm).performClick();
        host.run(Duration.ofSeconds(1));

        assertTrue(OptionalStockManager.getOptionalStocks().isEmpty());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void watchListManagementKeepsAStuckStockFirstOnceDone() throws Exception {
        OptionalStockManager.clear();
        OptionalStockManager.add(stock("平安银行", "sz", "000001"));
        OptionalStockManager.add(stock("腾讯控股", "hk", "00700"));
        Activity setting = host.start(OptionalStockSettingActivity.createIntent(RuntimeEnvironment.getApplication(), 0));
        host.run(Duration.ofSeconds(2));
        RecyclerView rows = allPage(setting).findViewById(R.id.rv_optional_setting_fragment);
        // The second row, 平安银行, is stuck to the top.
        rows.scrollToPosition(1);
        host.run(Duration.ofSeconds(1));
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_stick).performClick();
        host.run(Duration.ofSeconds(1));
        viewWithText(setting.getWindow().getDecorView(), "完成").performClick();
        assertTrue(setting.isFinishing());

        OptionalStockManager.reload();
        List<Stock> stocks = OptionalStockManager.getOptionalStocks();
        assertEquals("sz000001", stocks.get(0).getMarketCode());
        assertTrue(stocks.get(0).isTop);
        assertEquals("hk00700", stocks.get(1).getMarketCode());
    }

    private static View allPage(Activity setting) {
        return ((FragmentActivity) setting).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager_optional_setting + ":0").getView();
    }

    private static View viewWithText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Stock stock(String name, String market, String symbol) {
        Stock stock = new Stock();
        stock.name = name;
        stock.market = market;
        stock.symbol = symbol;
        return stock;
    }

    @Test
    public void optionalTabOpensTheResearchReports() throws Exception {
        Activity main = mainOnTab(MainActivity.TAB_OPTIONAL);
        main.findViewById(R.id.rl_optional_notice).performClick();
        Activity reports = host.startNext();
        assertTrue("report list, not " + reports, reports instanceof ResearchReportListActivity);
        host.run(Duration.ofSeconds(3));
        // No server here: the list shows its retry state.
        assertTrue(Host.visibleTexts(reports).contains("加载失败，点击重试"));
    }
}
