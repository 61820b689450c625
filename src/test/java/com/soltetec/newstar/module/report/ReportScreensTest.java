package com.soltetec.newstar.module.report;

import android.app.Activity;
import android.content.Intent;

import com.lorneza.data.Stock;
import com.soltetec.newstar.Host;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.headline.Callers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The research report screens, opened as their callers open them. */
@RunWith(RobolectricTestRunner.class)
public class ReportScreensTest {

    private static final String[] TABS = {"每日晨会", "最新研报", "套利空间", "研报情感"};

    private final Host host = new Host();

    private Activity open(Intent intent) throws Exception {
        Activity activity = host.start(intent);
        host.run(Duration.ofSeconds(3));
        return activity;
    }

    private static Stock stock() {
        Stock stock = new Stock();
        stock.name = "平安银行";
        stock.symbol = "000001";
        stock.market = "sz";
        return stock;
    }

    @Test
    public void nuggetHomeOpensTheReportListAtTheChosenSection() throws Exception {
        Activity home = open(new Intent(RuntimeEnvironment.getApplication(), ResearchNuggetHomeActivity.class));
        List<String> texts = Host.visibleTexts(home);
        for (String tab : TABS) {
            assertTrue(texts.toString(), texts.contains(tab));
        }
        home.findViewById(R.id.tv_space_more).performClick();
        Activity list = host.startNext();
        assertTrue("report list opened, not " + list, list instanceof ResearchReportNuggetActivity);
        host.run(Duration.ofSeconds(3));
        androidx.viewpager.widget.ViewPager pager = list.findViewById(R.id.view_pager);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(Host.visibleTexts(list).containsAll(java.util.Arrays.asList(TABS)));
    }

    @Test
    public void researchReportScreenShowsItsFourTabsAndGoesBack() throws Exception {
        Activity report = open(new Intent(RuntimeEnvironment.getApplication(), ResearchReportActivity.class));
        assertTrue(Host.visibleTexts(report).containsAll(java.util.Arrays.asList(TABS)));
        report.findViewById(R.id.iv_back).performClick();
        assertTrue(report.isFinishing());
    }

    @Test
    public void reportDetailOpensTheEmotionTurnList() throws Exception {
        Activity detail = open(Callers.intentOf(a -> a.startActivity(ResearchReportDetailActivity.Companion.createIntent(a, stock()))));
        assertEquals("股票名称", ((com.nortevio.appframework.widget.TitleBar) detail.findViewById(R.id.title_bar)).getTvTitle().getText().toString());
        detail.findViewById(R.id.tv_emotion_more).performClick();
        Activity emotion = host.startNext();
        assertTrue("emotion turn list opened, not " + emotion, emotion instanceof EmotionTurnListActivity);
        host.run(Duration.ofSeconds(2));
        assertTrue(Host.visibleTexts(emotion).toString(), Host.visibleTexts(emotion).contains("暂无数据"));
    }

    @Test
    public void selectedReportsShowTheFailedLoadAndRetry() throws Exception {
        Activity selected = open(new Intent(RuntimeEnvironment.getApplication(), SelectedResearchReportActivity.class));
        Callers.awaitText(host, selected, "加载失败，点击重试");
        assertTrue(Host.visibleTexts(selected).contains("加载失败，点击重试"));
        Callers.tapRetry(selected);
        assertFalse("loading again", Host.visibleTexts(selected).contains("加载失败，点击重试"));
        Callers.awaitText(host, selected, "加载失败，点击重试");
        assertTrue(Host.visibleTexts(selected).contains("加载失败，点击重试"));
    }
}
