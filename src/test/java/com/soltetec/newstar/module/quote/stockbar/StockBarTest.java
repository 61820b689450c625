/*
 * Drives the stock bar screens end to end on Robolectric under BackendRunner. One test goes from
 * the contest tab into its forum, publishes a post, opens it and sends a comment. Another replaces
 * the static StockBarApi in HttpApiFactory with a proxy and records what StockBarPresenter tells a
 * proxy view. A third calls the API directly to check paging and the symbol and market filter.
 * Each test starts signed out, and the API field is put back after use because later tests read
 * it.
 */
package com.soltetec.newstar.module.quote.stockbar;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.soltetec.newstar.BackendRunner;
import com.soltetec.newstar.Host;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.market.MarketViews;
import com.soltetec.newstar.module.quote.stockbar.post.PostActivity;
import com.soltetec.newstar.module.quote.stockbar.postdetail.StockBarPointDetailActivity;
import com.soltetec.newstar.module.simulateStock.ContestSteps;
import com.soltetec.newstar.module.simulateStock.GameForumActivity;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.StockBarApi;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.stockbar.StockBarPoint;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import rx.Observable;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The stock bar through the stand-in: the contest's board of posts, a new post and a comment; a stock's posts. */
@RunWith(BackendRunner.class)
public class StockBarTest {

    private final Host host = new Host();

    @Before
    public void signedOut() throws Exception {
        // Sign-in state outlives a single test, so each test resets it first.
        ContestSteps.signedOut();
    }

    @Test
    public void contestBoardShowsPostsTakesANewOneAndItsComment() throws Exception {
        Activity main = ContestSteps.contestTab(host);
        MarketViews.tapText(main, "领取资金");
        host.run(Duration.ofSeconds(1));
        // Tapping the claim-funds text starts the sign-in screen, and startNext passes that screen
        // to signIn.
        ContestSteps.signIn(host, host.startNext(), "13900006001");
        main.findViewById(R.id.tv_more_communication).performClick();
        Activity forum = host.startNext();
        assertTrue(String.valueOf(forum), forum instanceof GameForumActivity);
        MarketViews.awaitText(host, forum, "加仓明湖医药两千股");

        forum.findViewById(R.id.btn_publish).performClick();
        host.run(Duration.ofSeconds(1));
        Activity write = host.startNext();
        assertTrue(String.valueOf(write), write instanceof PostActivity);
        ((EditText) write.findViewById(R.id.et_title)).setText("回调加仓");
        ((EditText) write.findViewById(R.id.et_content)).setText("年报预增，回调就是机会");
        ((TextView) write.findViewById(com.soltetec.kepler.R.id.tv_title_right)).performClick();
        // Sending the post finishes the write screen. Waiting up to 20 seconds for isFinishing
        // keeps the forum check from running before the post has been sent.
        MarketViews.runUntil(host, write::isFinishing, Duration.ofSeconds(20));
        MarketViews.awaitText(host, forum, "年报预增，回调就是机会");

        // The new post, opened, takes a comment.
        MarketViews.clearTapGuard();
        MarketViews.tapText(forum, "年报预增，回调就是机会");
        host.run(Duration.ofSeconds(1));
        Activity post = host.startNext();
        assertTrue(String.valueOf(post), post instanceof StockBarPointDetailActivity);
        MarketViews.awaitText(host, post, "回调加仓");
        ((EditText) post.findViewById(R.id.et_def_keyboard_chat)).setText("说得对");
        post.findViewById(R.id.btn_def_keyboard_send).performClick();
        MarketViews.awaitText(host, post, "说得对");
        // awaitText only waits for the comment. This assertion checks again and puts the visible
        // texts in the failure message.
        assertTrue(Host.visibleTexts(post).toString(), Host.visibleTexts(post).contains("说得对"));
    }

    @Test
    public void aLaterPageWithoutDataEndsThePaging() throws Exception {
        StringBuilder calls = new StringBuilder();
        // Each call on the proxy view appends the method name, then the list size when the first
        // argument is a List, then a semicolon, so the order of calls becomes one string. The args
        // null check covers methods with no arguments, such as showNoMore.
        StockBarView2 view = (StockBarView2) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{StockBarView2.class},
                (proxy, method, args) -> calls.append(method.getName())
                        .append(args != null && args[0] instanceof List ? " " + ((List<?>) args[0]).size() : "").append(';'));
        // stockBarApi is a private static field, so it is set through reflection to make
        // HttpApiFactory hand the presenter the proxy. The current value is kept in served so it
        // can be restored.
        Field api = HttpApiFactory.class.getDeclaredField("stockBarApi");
        api.setAccessible(true);
        Object served = HttpApiFactory.getStockBarApi();
        // The server answers the second page with no data.
        api.set(null, Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{StockBarApi.class},
                (proxy, method, args) -> Observable.just(new Result<List<StockBarPoint>>())));
        try {
            new StockBarPresenter(view).loadStockBarList("000001", "sh", 2, false);
            // Idling the main looper delivers results posted to the main thread before the calls
            // are checked.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Restoring in finally keeps the proxy from leaking into other tests when the load
            // throws.
            api.set(null, served);
        }
        // An empty list followed by showNoMore means a later page without data ends the paging
        // rather than failing.
        assertEquals("showStockBarList 0;showNoMore;", calls.toString());
    }

    @Test
    public void aStocksPostsArePagedAndKeptToItsSymbolAndMarket() {
        StockBarApi api = HttpApiFactory.getStockBarApi();
        // The two calls differ only in the sixth argument, "1" and then "2", with the seventh at
        // "1". Each page therefore holds one post, and the two pages hold consecutive posts.
        List<StockBarPoint> first = api.stockBarList(null, "1", "app", "000001", "sh", "1", "1").toBlocking().first().data;
        List<StockBarPoint> second = api.stockBarList(null, "1", "app", "000001", "sh", "2", "1").toBlocking().first().data;
        assertEquals("the top post first", "指数站上3000点", first.get(0).getTitle());
        assertEquals("短线看法", second.get(0).getTitle());
        // The same code under "sz" instead of "sh" returns no posts, so results stay with both
        // symbol and market.
        assertEquals(0, api.stockBarList(null, "1", "app", "000001", "sz", "1", "20").toBlocking().first().data.size());
        assertEquals("医药回暖", api.stockBarList(null, "1", "app", "000505", "sz", "1", "20").toBlocking().first()
                .data.get(0).getTitle());
    }
}
