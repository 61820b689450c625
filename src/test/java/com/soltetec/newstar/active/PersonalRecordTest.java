package com.soltetec.newstar.active;

import android.app.Activity;
import android.view.View;

import com.soltetec.newstar.BackendRunner;
import com.soltetec.newstar.Host;
import com.soltetec.newstar.R;
import com.soltetec.newstar.active.personal.PersonalRecordActivity;
import com.soltetec.newstar.module.market.MarketViews;
import com.soltetec.newstar.module.simulateStock.ContestSteps;
import com.soltetec.newstar.module.simulateStock.fragment.StockBoardFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A contest player's record through the stand-in, opened from the board's first place. */
@RunWith(BackendRunner.class)
public class PersonalRecordTest {

    private final Host host = new Host();

    @Before
    public void signedOut() throws Exception {
        ContestSteps.signedOut();
    }

    @Test
    public void firstPlaceRecordShowsFiguresWithDealsAndHoldingsMasked() throws Exception {
        Activity main = ContestSteps.contestTab(host);
        StockBoardFragment board = ContestSteps.fragment(main, StockBoardFragment.class);
        MarketViews.runUntil(host, () -> board.requireView().findViewById(R.id.layout_second).isShown(), Duration.ofSeconds(10));
        board.requireView().findViewById(R.id.ll_center_container).performClick();
        Activity record = host.startNext();
        assertTrue(String.valueOf(record), record instanceof PersonalRecordActivity);
        MarketViews.awaitText(host, record, "股海老张");

        // The stand-in's figures of the seeded player: 80,000 cash, 2,000 x 41.20 and 3,000 x 12.50.
        List<String> texts = Host.visibleTexts(record);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Ta的成绩", "199,900.00", "119,900.00", "1280.50")));
        // Another player's deals and holdings stay under the peep mask.
        assertEquals(View.VISIBLE, record.findViewById(R.id.iv_mask_deal).getVisibility());
        assertEquals(View.VISIBLE, record.findViewById(R.id.iv_mask_hold).getVisibility());
    }
}
