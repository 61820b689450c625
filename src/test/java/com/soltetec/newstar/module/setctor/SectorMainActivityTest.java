package com.soltetec.newstar.module.setctor;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.sina.ggt.httpprovider.data.SectorDetail;
import com.soltetec.newstar.Host;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.headline.Callers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The sector screen, opened as the today-focus card opens it, with a detail handed to it as the server would. */
@RunWith(RobolectricTestRunner.class)
public class SectorMainActivityTest {

    @Test
    public void sectorShowsItsDetailAndFiltersItsConstituentStocks() throws Exception {
        Host host = new Host();
        SectorMainActivity sector = (SectorMainActivity) host.start(
                Callers.intentOf(a -> SectorMainActivity.Launcher.start(a, "BK0475")));
        host.run(Duration.ofSeconds(2));
        // Nothing to filter before the detail arrives.
        assertFalse(sector.findViewById(R.id.iv_filter).isShown());

        SectorDetail detail = new SectorDetail();
        detail.name = "银行";
        detail.code = "BK0475";
        detail.market = "sh";
        detail.up_down = 1.5;
        detail.rise = 3;
        detail.fall = 1;
        detail.flat = 0;
        SectorDetail.SectorStock stock = new SectorDetail.SectorStock();
        stock.name = "平安银行";
        stock.symbol = "000001";
        stock.market = "sz";
        stock.tags = Collections.singletonList("零售");
        detail.elementStocks = Collections.singletonList(stock);
        sector.showSectorDetail(detail);
        host.run(Duration.ofSeconds(2));

        List<String> texts = Host.visibleTexts(sector);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("银行", "+1.50%", "成分股")));
        assertTrue(texts.toString(), !texts.contains("行业股"));

        sector.findViewById(R.id.iv_filter).performClick();
        host.run(Duration.ofSeconds(1));
        assertNotNull(((FragmentActivity) sector).getSupportFragmentManager()
                .findFragmentByTag(FilterFragment.class.getSimpleName()));

        sector.findViewById(R.id.iv_title_left).performClick();
        assertTrue(sector.isFinishing());
    }
}
