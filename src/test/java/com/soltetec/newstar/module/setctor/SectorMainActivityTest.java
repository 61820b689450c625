/*
 * Checks the sector screen on Robolectric under BackendRunner. The first test opens it from the
 * home tab's advertisement pager and checks the header figures, the constituent list and the tag
 * filter. It ticks a tag, closes the filter and reopens it to check the tick stayed. The second
 * test saves the activity's state, destroys it, builds it again from the same intent and bundle,
 * and checks that the stock list still fills.
 */
package com.soltetec.newstar.module.setctor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.soltetec.newstar.BackendRunner;
import com.soltetec.newstar.Host;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.headline.Callers;
import com.soltetec.newstar.module.home.NiceHomeFragment;
import com.soltetec.newstar.module.main.MainActivity;
import com.soltetec.newstar.module.me.UserHelper;
import com.soltetec.newstar.module.setctor.fragment.SectorStockListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The sector screen, opened from the home tab's advertisement banner, with the stand-in's sector and its tag filter. */
@RunWith(BackendRunner.class)
public class SectorMainActivityTest {

    private final Host host = new Host();

    @Test
    public void theHomeBannersSectorShowsItsStocksAndTheFilterKeepsTheChosenTag() throws Exception {
        // The tab and user are static, so they are set here to open MainActivity on the home tab
        // signed out.
        MainActivity.currentTab = MainActivity.TAB_HOME;
        UserHelper.getInstance().updateUser(null, false);
        FragmentActivity main = (FragmentActivity) host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        host.run(Duration.ofSeconds(3));
        ViewPager ads = Callers.fragment(main, NiceHomeFragment.class).requireView().findViewById(R.id.ad_view_page);
        // The first child of the advertisement pager is the banner that leads to the sector.
        ads.getChildAt(0).performClick();
        host.run(Duration.ofSeconds(1));
        Activity sector = host.startNext();
        assertTrue("sector opened, not " + sector, sector instanceof SectorMainActivity);
        host.run(Duration.ofSeconds(3));

        List<String> texts = Host.visibleTexts(sector);
        // The rise and fall counts are shown with one decimal place, as in 42.0 and 8.0.
        assertTrue(texts.toString(), texts.containsAll(List.of("半导体", "+2.35%", "涨42.0家", "跌8.0家", "成分股", "行业股")));
        RecyclerView stocks = Callers.fragment((FragmentActivity) sector, SectorStockListFragment.class).requireView()
                .findViewById(com.soltetec.kepler.R.id.recycler_view);
        List<String> rows = Callers.rowTexts(host, stocks);
        assertTrue(rows.toString(), rows.containsAll(List.of("华辰电子", "600101", "华辰光电")));
        // A stock whose name starts the same way but is not in this sector must not be listed.
        assertFalse(rows.contains("华辰软件"));

        // The filter offers the constituents' tags; the one ticked is ticked when it opens again.
        sector.findViewById(R.id.iv_filter).performClick();
        host.run(Duration.ofSeconds(1));
        FilterFragment filter = Callers.fragment((FragmentActivity) sector, FilterFragment.class);
        RecyclerView tags = filter.requireView().findViewById(R.id.recyclerView);
        assertTrue(Callers.rowTexts(host, tags).containsAll(List.of("设备", "设计", "材料", "封测")));
        ((CheckBox) Callers.rowWith(host, tags, "设计").findViewById(R.id.check_box)).setChecked(true);
        filter.dismiss();
        host.run(Duration.ofSeconds(1));
        sector.findViewById(R.id.iv_filter).performClick();
        host.run(Duration.ofSeconds(1));
        RecyclerView again = Callers.fragment((FragmentActivity) sector, FilterFragment.class).requireView().findViewById(R.id.recyclerView);
        assertTrue(((CheckBox) Callers.rowWith(host, again, "设计").findViewById(R.id.check_box)).isChecked());
        // Only the ticked tag comes back checked, so the state is not applied to every row.
        assertFalse(((CheckBox) Callers.rowWith(host, again, "设备").findViewById(R.id.check_box)).isChecked());
    }

    @Test
    public void theSectorScreenRebuiltFromItsSavedStateStillListsItsStocks() throws Exception {
        // intentOf keeps the intent that the Launcher builds for sector BK0001, so both builds
        // below use the same extras.
        Intent intent = Callers.intentOf(a -> SectorMainActivity.Launcher.start(a, "BK0001"));
        ActivityController<SectorMainActivity> first = Robolectric.buildActivity(SectorMainActivity.class, intent).setup();
        host.run(Duration.ofSeconds(3));
        // Android rebuilds the screen from its saved state (turned, or reclaimed in the background); the stock pages
        // come back with their stocks.
        Bundle saved = new Bundle();
        // The pause, stop, save and destroy order follows Android's lifecycle when it reclaims an
        // activity. The Bundle receives the saved state.
        first.pause().stop().saveInstanceState(saved).destroy();
        // setup(saved) creates a new activity from the same intent and hands it the saved Bundle,
        // so restored fragments must load their stocks again.
        ActivityController<SectorMainActivity> controller = Robolectric.buildActivity(SectorMainActivity.class, intent).setup(saved);
        host.run(Duration.ofSeconds(3));
        RecyclerView stocks = Callers.fragment(controller.get(), SectorStockListFragment.class).requireView()
                .findViewById(com.soltetec.kepler.R.id.recycler_view);
        List<String> rows = Callers.rowTexts(host, stocks);
        // The rows are already copied, so the activity is torn down before the assertion.
        controller.pause().stop().destroy();
        assertTrue(rows.toString(), rows.containsAll(List.of("华辰电子", "600101", "华辰光电")));
    }
}
