package com.soltetec.newstar.module.select;

import android.app.Activity;
import android.widget.TextView;

import com.nortevio.appframework.widget.TitleBar;
import com.sina.ggt.httpprovider.data.SpecialStockPool;
import com.soltetec.newstar.Host;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.headline.Callers;
import com.soltetec.newstar.module.select.alphaselect.AlphaSelectDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The strategy stock pool screen, opened as the strategy card opens it. */
@RunWith(RobolectricTestRunner.class)
public class AlphaSelectDetailActivityTest {

    @Test
    public void strategyPoolShowsItsTitleTheFailedLoadAndThePoolItIsGiven() throws Exception {
        Host host = new Host();
        AlphaSelectDetailActivity detail = (AlphaSelectDetailActivity) host.start(
                Callers.intentOf(a -> a.startActivity(AlphaSelectDetailActivity.Companion.createIntent(a, "S1", 2))));
        host.run(Duration.ofSeconds(3));
        assertEquals("策略选股", ((TitleBar) detail.findViewById(R.id.title_bar)).getTvTitle().getText().toString());
        Callers.awaitText(host, detail, "加载失败，点击重试");
        assertTrue(Host.visibleTexts(detail).contains("加载失败，点击重试"));

        SpecialStockPool pool = new SpecialStockPool();
        pool.stockPoolName = "高成长";
        pool.strategyDesc = "营收连续增长";
        pool.labels = Arrays.asList("成长", "");
        detail.bindStockPool(pool);
        List<String> texts = Host.visibleTexts(detail);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("高成长", "策略说明：营收连续增长", "成长", "--")));
    }
}
