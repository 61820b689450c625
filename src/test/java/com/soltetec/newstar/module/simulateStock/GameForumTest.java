/*
 * Drives the contest forum end to end: from a signed-out main screen on the 大赛 tab, it waits for
 * the news card's broadcast headline, taps the card and follows the forum activity through both
 * pages of its pager. Each page is checked three ways: by the text it shows, by the pager index,
 * and by the rows read through Callers.rowTexts from the list of the fragment that
 * ContestSteps.fragment finds. The @Before reset has to run first, because the current tab, the
 * login and the applied flag are kept in static or stored state that outlives a single test.
 */
package com.soltetec.newstar.module.simulateStock;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.soltetec.newstar.BackendRunner;
import com.soltetec.newstar.Host;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.headline.Callers;
import com.soltetec.newstar.module.headline.recommend.RecommendMomentFragment;
import com.soltetec.newstar.module.market.MarketViews;
import com.soltetec.newstar.module.quote.stockbar.StockBarFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The contest's forum through the stand-in: the 大赛 tab's news card opens its broadcasts, then its posts. */
@RunWith(BackendRunner.class)
public class GameForumTest {

    private final Host host = new Host();

    @Before
    public void signedOut() throws Exception {
        ContestSteps.signedOut();
    }

    @Test
    public void contestNewsCardOpensTheForumWithItsBroadcastsAndPosts() throws Exception {
        // The news card shows the newest broadcast; tapping it opens the forum on 大赛播报.
        Activity main = ContestSteps.contestTab(host);
        MarketViews.awaitText(host, main, "大赛播报：股海老张领跑日收益榜");
        main.findViewById(R.id.cl_game_news).performClick();
        Activity forum = host.startNext();
        assertTrue(String.valueOf(forum), forum instanceof GameForumActivity);
        ViewPager pager = forum.findViewById(R.id.view_pager);
        MarketViews.awaitText(host, forum, "大赛播报：股海老张领跑日收益榜");
        // The forum must open on page 0, the broadcasts, not on the posts.
        assertEquals(0, pager.getCurrentItem());
        RecyclerView broadcasts = ContestSteps.fragment(forum, RecommendMomentFragment.class).requireView()
                .findViewById(R.id.recycler_view);
        List<String> rows = Callers.rowTexts(host, broadcasts);
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("大赛播报：股海老张领跑日收益榜", "大赛播报：本周五晚八点颁奖直播")));

        // 大赛互动区: the players' posts.
        MarketViews.tapText(forum, "大赛互动区");
        MarketViews.awaitText(host, forum, "加仓明湖医药两千股");
        // Tapping the tab title moves the pager to index 1, where StockBarFragment holds the posts
        // list.
        assertEquals(1, pager.getCurrentItem());
        RecyclerView posts = ContestSteps.fragment(forum, StockBarFragment.class).requireView()
                .findViewById(R.id.stock_bar_recycler_view);
        rows = Callers.rowTexts(host, posts);
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("加仓明湖医药两千股", "今天被套了，明天再战")));
        // 返回 is found as visible text, and tapping it finishes the forum, which isFinishing
        // confirms without waiting for another screen.
        MarketViews.tapText(forum, "返回");
        assertTrue(forum.isFinishing());
    }
}
