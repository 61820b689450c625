package com.soltetec.newstar.module.select;

import android.app.Activity;

import com.nortevio.appframework.widget.TitleBar;
import com.soltetec.newstar.BackendRunner;
import com.soltetec.newstar.Host;
import com.soltetec.newstar.module.quote.QuoteStandIn;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.headline.Callers;
import com.soltetec.newstar.module.select.alphaselect.AlphaSelectDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.List;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The strategy stock pool screen, opened as the strategy card opens it, through the stand-in. */
@RunWith(BackendRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class AlphaSelectDetailActivityTest {

    @Test
    public void strategyPoolShowsTheStrategyAndItsStocksAndAnUnknownOneShowsNone() throws Exception {
        Host host = new Host();
        AlphaSelectDetailActivity detail = (AlphaSelectDetailActivity) host.start(
                Callers.intentOf(a -> a.startActivity(AlphaSelectDetailActivity.Companion.createIntent(a, "WPQN", 2))));
        assertTrue(QuoteStandIn.texts(detail).toString(), QuoteStandIn.shows(host, detail, "尾盘潜能",
                "策略说明：尾盘资金流入且走势强于大盘的个股", "资金流入", "宁德时代", "贵州茅台"));
        assertEquals("策略选股", ((TitleBar) detail.findViewById(R.id.title_bar)).getTvTitle().getText().toString());
        // The list fills the page below the strategy, each stock a row of its own height: all three show at once.
        List<String> rows = Callers.shownRowTexts(detail.findViewById(R.id.recycler_view));
        assertTrue(rows.toString(), rows.containsAll(List.of("宁德时代", "金山办公", "贵州茅台")));

        // The stand-in refuses a code it has no pool of, as the service does: the screen shows no stocks.
        Activity unknown = host.start(Callers.intentOf(a -> a.startActivity(AlphaSelectDetailActivity.Companion.createIntent(a, "S1", 2))));
        assertTrue(QuoteStandIn.texts(unknown).toString(), QuoteStandIn.shows(host, unknown, "暂无数据"));
        assertFalse(QuoteStandIn.texts(unknown).contains("宁德时代"));
    }
}
