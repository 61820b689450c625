/*
 * Runs the contest tab against the backend of BackendRunner and compares what the board fragment
 * shows with values read straight from the same API. The first test reads the board signed out and
 * records the participant count. It then signs in and applies through ContestSteps, and waits
 * until the account panel shows. Only then does it check the new account's figures and a count one
 * higher. The second test checks that a signed-out tap on a task opens the login screen.
 * ContestSteps supplies navigation, sign-in and view lookups; applyCount parses the count from
 * visible texts.
 */
package com.soltetec.newstar.module.simulateStock;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.soltetec.newstar.Host;
import com.soltetec.newstar.R;
import com.soltetec.newstar.BackendRunner;
import com.soltetec.newstar.base.support.util.PercentUtils;
import com.soltetec.newstar.module.market.MarketViews;
import com.soltetec.newstar.module.me.login.LoginActivity;
import com.soltetec.newstar.module.simulateStock.fragment.StockBoardFragment;
import com.sina.ggt.httpprovider.HttpApiFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The 大赛 tab through the stand-in: applying, the account figures and the boards it computes. */
@RunWith(BackendRunner.class)
public class StockContestTest {

    /**
     * One Host per test instance; every screen of a test is started and advanced in simulated time
     * through it.
     */
    private final Host host = new Host();

    @Before
    public void signedOut() throws Exception {
        // Both tests need a signed-out start: one expects no account panel, the other a login
        // screen on tap.
        ContestSteps.signedOut();
    }

    @Test
    public void applyingFromTheContestTabShowsTheAccountFiguresAndTheBoard() throws Exception {
        // Signed out: the board of the seeded players, their day's change at the prices now, no account figures.
        Activity main;
        // The supplier reads the first-ranked player's profit from the API and formats it with the
        // same PercentUtils call. The shown profit must be among the values Answers records in
        // seen, rather than equal to one fixed value.
        try (ContestSteps.Answers firstPlace = new ContestSteps.Answers(() -> PercentUtils.formatPercent(HttpApiFactory.getStockGameApi()
                .getDailyEarningsRank(Map.of("activityId", "hxg_game")).blockingFirst().data.getRankDTOList().get(0).getProfit()))) {
            main = ContestSteps.contestTab(host);
            View first = ContestSteps.fragment(main, StockBoardFragment.class).requireView().findViewById(R.id.rank_view_center);
            assertEquals("股海老张", ((TextView) first.findViewById(com.soltetec.newstar.base.R.id.tv_user_name)).getText().toString());
            String profit = ((TextView) first.findViewById(com.soltetec.newstar.base.R.id.tv_bottom_profit)).getText().toString();
            assertTrue(profit + " not in " + firstPlace.seen, firstPlace.seen.contains(profit));
        }
        // Taken before applying so the later check can require exactly one more participant;
        // applyCount fails the test if no count is visible.
        int before = applyCount(Host.visibleTexts(main));
        StockBoardFragment board = ContestSteps.fragment(main, StockBoardFragment.class);
        // Signed out, the account panel is GONE, taking no space, not merely invisible.
        assertEquals(View.GONE, board.requireView().findViewById(R.id.my_account).getVisibility());

        ContestSteps.signInAndApply(host, main, "13900001001");
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        // Applying loads the account asynchronously; runUntil advances simulated time until the
        // panel is shown, for up to twenty seconds.
        MarketViews.runUntil(host, () -> board.requireView().findViewById(R.id.my_account).isShown(), Duration.ofSeconds(20));

        // The new contest account: its initial cash, nothing held, one more player.
        assertEquals("200000.00", ContestSteps.text(board, R.id.tv_left_num));
        assertEquals("0.00", ContestSteps.text(board, R.id.tv_center_num));
        assertEquals("0.00", ContestSteps.text(board, R.id.tv_right_num));
        // The rank depends on the other players, so only its form, one or more digits, is checked.
        assertTrue(ContestSteps.text(board, R.id.tv_my_ranking).matches("\\d+"));
        // Applying adds exactly one participant, e.g. 41 before gives 42 after.
        assertEquals(before + 1, applyCount(Host.visibleTexts(main)));
        assertTrue(Host.visibleTexts(main).contains("去交易"));
    }

    @Test
    public void aSignedOutTapOnATaskAsksForTheLoginFirst() throws Exception {
        Activity main = ContestSteps.contestTab(host);
        MarketViews.tapText(main, "邀请好友");
        host.run(Duration.ofSeconds(1));
        Activity next = host.startNext();
        assertTrue("login asked, not " + next, next instanceof LoginActivity);
    }

    /**
     * Finds the first visible text of the form 已有N人参赛 and strips every non-digit, so 已有128人参赛
     * gives 128. With no match it throws AssertionError, which fails the calling test.
     */
    private static int applyCount(List<String> texts) {
        for (String text : texts) {
            if (text.matches("已有\\d+人参赛")) {
                return Integer.parseInt(text.replaceAll("\\D", ""));
            }
        }
        throw new AssertionError("no apply count in " + texts);
    }
}
