/*
 * Checks the chart screen for T+D contracts under BackendRunner, opened either for one contract or
 * for a list of them. The first test waits until QuoteStandIn reports chart points, switches to
 * the weekly tab and toggles full screen through FullScreenEvent on the default EventBus. The
 * second drives the ViewPager and reads the static currentContractId as pages change and after
 * destroy. The third rotates to landscape and rebuilds the screen. fullScreen reads the mode from
 * the window flags.
 */
package com.soltetec.newstar.module.contact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import androidx.viewpager.widget.ViewPager;

import com.nortevio.stock.chart.model.QuoteData;
import com.soltetec.newstar.BackendRunner;
import com.soltetec.newstar.Host;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.contact.detail.chart.ChartDetailActivity;
import com.soltetec.newstar.module.contact.detail.event.FullScreenEvent;
import com.soltetec.newstar.module.market.MarketViews;
import com.soltetec.newstar.module.quote.QuoteStandIn;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The chart screen of a T+D contract, as the simulated-trading hold list opens it, through the stand-in. */
@RunWith(BackendRunner.class)
public class ChartDetailActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static boolean fullScreen(Activity activity) {
        // Masks a single bit of the window flags, so other flags set on the window do not change
        // the result.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    @Test
    public void contractChartShowsTheContractsDayAndSwitchesLineTypes() throws Exception {
        // Quotes are connected before the screen starts, so the chart has a source to load from.
        QuoteStandIn.connectQuotes();
        Host host = new Host();
        Activity chart = host.start(ChartDetailActivity.createIntent(context, "Au(T+D)"));
        // runUntil runs the host until the intraday view holds points, with a limit of twenty
        // seconds.
        MarketViews.runUntil(host, () -> !QuoteStandIn.chartPoints(chart.findViewById(com.nortevio.stock.chart.R.id.chart_avg_view)).isEmpty(),
                Duration.ofSeconds(20));
        // The gold contract's day from the stand-in: from its open (463.10) against its previous close (462.30).
        QuoteData open = QuoteStandIn.chartPoints(chart.findViewById(com.nortevio.stock.chart.R.id.chart_avg_view)).get(0);
        // The 0.001 tolerance absorbs float rounding of 463.10 and 462.30.
        assertEquals(463.1f, open.open, 0.001f);
        assertEquals(462.3f, open.preClose, 0.001f);

        List<String> texts = Host.visibleTexts(chart);
        // All six line-type tab captions must be on screen, and the load-failure retry text must
        // not be.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("分时", "五日", "日K", "周K", "月K", "分钟")));
        assertFalse(texts.contains("加载失败，点击重试"));
        // A single contract id gives a pager of exactly one page.
        assertEquals(1, ((ViewPager) chart.findViewById(R.id.quote_view_pager)).getAdapter().getCount());

        MarketViews.tapText(chart, "周K");
        View weeks = chart.findViewById(com.nortevio.stock.chart.R.id.kline_chart_view);
        MarketViews.runUntil(host, () -> !QuoteStandIn.chartPoints(weeks).isEmpty(), Duration.ofSeconds(20));
        // This week's bar takes in today's open.
        List<QuoteData> bars = QuoteStandIn.chartPoints(weeks);
        // The last bar is the current week's; its range must include the open, so high ≥ 463.1 ≥
        // low.
        assertTrue(bars.get(bars.size() - 1).high >= 463.1f && bars.get(bars.size() - 1).low <= 463.1f);
        // Only the tapped weekly tab is selected, and the day tab loses its selection.
        assertTrue(chart.findViewById(com.nortevio.stock.chart.R.id.tv_1w).isSelected());
        assertFalse(chart.findViewById(com.nortevio.stock.chart.R.id.tv_1d).isSelected());
        // Portrait: the screen is not in full screen, until a chart asks for it.
        assertEquals(false, fullScreen(chart));
        // No host run comes between the post and the check, so the flag must already be applied
        // when post returns.
        EventBus.getDefault().post(new FullScreenEvent(true));
        assertEquals(true, fullScreen(chart));
        EventBus.getDefault().post(new FullScreenEvent(false));
        assertEquals(false, fullScreen(chart));
    }

    @Test
    public void contractListOpensAtGivenPageAndTracksTheShownContract() throws Exception {
        ArrayList<String> ids = new ArrayList<>(Arrays.asList("Au(T+D)", "Ag(T+D)", "mAu(T+D)"));
        // The extras carry the id list and the starting page under the keys the activity reads.
        Intent intent = new Intent(context, ChartDetailActivity.class)
                .putStringArrayListExtra("intent_contract_list", ids)
                .putExtra("intent_current_position", 1);
        // setup takes the activity through create, start and resume directly, without a Host.
        ActivityController<ChartDetailActivity> controller =
                Robolectric.buildActivity(ChartDetailActivity.class, intent).setup();
        ViewPager pager = controller.get().findViewById(R.id.quote_view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // The pager opens at the given position 1, Ag(T+D), not at the first page.
        assertEquals(1, pager.getCurrentItem());

        pager.setCurrentItem(2);
        // Moving to page 2 must set the static id to the third contract.
        assertEquals("mAu(T+D)", ChartDetailActivity.currentContractId);

        controller.pause().stop().destroy();
        // After destroy, the static id is reset to the empty string rather than left at the last
        // contract shown.
        assertEquals("", ChartDetailActivity.currentContractId);
    }

    @Test
    public void contractChartTurnedToLandscapeShowsItsChartAgain() {
        ActivityController<ChartDetailActivity> controller =
                Robolectric.buildActivity(ChartDetailActivity.class, ChartDetailActivity.createIntent(context, "Au(T+D)")).setup();
        assertTrue(controller.get().findViewById(com.nortevio.stock.chart.R.id.chart_avg_view) != null);

        // Turning the phone rebuilds the screen from its saved state; the chart is put back in its page.
        RuntimeEnvironment.setQualifiers("+land");
        controller.recreate();
        // In landscape the screen is full screen without any FullScreenEvent being posted.
        assertTrue(fullScreen(controller.get()));
        assertTrue(controller.get().findViewById(com.nortevio.stock.chart.R.id.chart_avg_view) != null);
    }
}
