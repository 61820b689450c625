package com.soltetec.newstar.module.simulateStock;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.simulateStock.MarqueeData;
import com.sina.ggt.httpprovider.data.simulateStock.SimulateGameTime;
import com.soltetec.newstar.Host;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.simulateStock.fragment.StockGameFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** What the stock game page makes of the game's data: marquee, entrant count, applied state. */
@RunWith(RobolectricTestRunner.class)
public class StockGameRulesTest {

    private Host host;
    private FragmentActivity screen;
    private StockGameFragment game;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        screen = (FragmentActivity) host.start(
                new Intent(RuntimeEnvironment.getApplication(), StockGameActivity.class));
        host.run(Duration.ofSeconds(1));
        game = (StockGameFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void marqueeShortensLongNicknamesAndLiveEntryOpensTheLiveRoom() throws Exception {
        Result<java.util.List<MarqueeData>> result = new Result<>();
        result.data = Arrays.asList(
                new MarqueeData(12.5, "炒黄金", 0, "abcdefg", 0L),
                new MarqueeData(3.0, "选股", 0, "abcd", 0L),
                new MarqueeData(null, "大赛直播中", 2, "", 0L));
        game.showMarquee(result);

        assertEquals("abcd... 炒黄金获得12.50元 刚刚           "
                + "abcd 选股获得3.00元 刚刚           "
                + "大赛直播中          点击进入>", text(R.id.mv_stock_game_info));
        screen.findViewById(R.id.mv_stock_game_info).performClick();
        assertNotNull(host.startNext());
    }

    @Test
    public void entrantCountIsShownAndAnEndedGameSaysSo() {
        Result<SimulateGameTime> result = new Result<>();
        result.data = new SimulateGameTime(15, 0L, 0L, 1, Collections.emptyList());
        game.showGameTime(result);

        assertEquals("已有15人参赛", text(R.id.tv_join_game_amount));
        assertEquals("已有15人参赛", text(R.id.tv_join_game_amount_bottom));
        assertEquals("活动已结束", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void appliedUserGoesTradingOthersTakeTheMoney() {
        game.setApplied(true);
        assertEquals("去交易", text(R.id.btn_receive_money));
        assertEquals("去交易", text(R.id.btn_receive_money_bottom));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_my_achievement_container).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.iv_stock_game_long).getVisibility());

        game.setApplied(false);
        assertEquals("领取资金", text(R.id.btn_receive_money));
        assertEquals(View.GONE, screen.findViewById(R.id.ll_my_achievement_container).getVisibility());
    }
}
