package com.soltetec.newstar.module.contact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;

import androidx.viewpager.widget.ViewPager;

import com.soltetec.newstar.Host;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.contact.detail.chart.ChartDetailActivity;
import com.soltetec.newstar.module.contact.detail.event.FullScreenEvent;
import com.soltetec.newstar.module.market.MarketViews;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The chart screen of a T+D contract, as the simulated-trading hold list opens it. */
@RunWith(RobolectricTestRunner.class)
public class ChartDetailActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static boolean fullScreen(Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    @Test
    public void contractChartShowsLineTypesAndSwitchesThem() throws Exception {
        Host host = new Host();
        Activity chart = host.start(ChartDetailActivity.createIntent(context, "Au(T+D)"));
        host.run(Duration.ofSeconds(2));

        List<String> texts = Host.visibleTexts(chart);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("分时", "五日", "日K", "周K", "月K", "分钟")));
        assertEquals(1, ((ViewPager) chart.findViewById(R.id.quote_view_pager)).getAdapter().getCount());

        MarketViews.tapText(chart, "周K");
        host.run(Duration.ofSeconds(1));
        assertTrue(chart.findViewById(com.nortevio.stock.chart.R.id.tv_1w).isSelected());
        assertFalse(chart.findViewById(com.nortevio.stock.chart.R.id.tv_1d).isSelected());
        // Portrait: the screen is not in full screen, until a chart asks for it.
        assertEquals(false, fullScreen(chart));
        EventBus.getDefault().post(new FullScreenEvent(true));
        assertEquals(true, fullScreen(chart));
        EventBus.getDefault().post(new FullScreenEvent(false));
        assertEquals(false, fullScreen(chart));
    }

    @Test
    public void contractListOpensAtGivenPageAndTracksTheShownContract() throws Exception {
        ArrayList<String> ids = new ArrayList<>(Arrays.asList("Au(T+D)", "Ag(T+D)", "mAu(T+D)"));
        Intent intent = new Intent(context, ChartDetailActivity.class)
                .putStringArrayListExtra("intent_contract_list", ids)
                .putExtra("intent_current_position", 1);
        ActivityController<ChartDetailActivity> controller =
                Robolectric.buildActivity(ChartDetailActivity.class, intent).setup();
        ViewPager pager = controller.get().findViewById(R.id.quote_view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        pager.setCurrentItem(2);
        assertEquals("mAu(T+D)", ChartDetailActivity.currentContractId);

        controller.pause().stop().destroy();
        assertEquals("", ChartDetailActivity.currentContractId);
    }
}
