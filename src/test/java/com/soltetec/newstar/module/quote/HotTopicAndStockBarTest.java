/*
 * Tests the hot-topic screens and the stock-bar (股圈) features of the Shanghai index page against
 * the backend. Each test works through one Host. open starts an activity and runs the host three
 * seconds so first loads land, and a tap that launches a screen is followed by host.startNext to
 * pick up the new activity. @Before signs the user out through MeSignIn. Tests that need a user
 * either sign in mid-test through the login screen with MeSignIn.signIn, or sign in first with
 * Callers.signIn. openPostFromTheIndexCircle chains the index page, the 股圈 tab and a post tap into
 * one helper that returns the post's page.
 */
package com.soltetec.newstar.module.quote;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lorneza.data.Stock;
import com.soltetec.newstar.BackendRunner;
import com.soltetec.newstar.Host;
import com.soltetec.newstar.module.headline.Callers;
import com.soltetec.newstar.module.market.MarketViews;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity;
import com.soltetec.newstar.module.quote.hottopic.HotTopicDetailActivity;
import com.soltetec.newstar.module.quote.hottopic.HotTopicListActivity;
import com.soltetec.newstar.module.quote.stockbar.post.PostActivity;
import com.soltetec.newstar.module.quote.stockbar.postdetail.StockBarPointDetailActivity;

import com.soltetec.newstar.module.me.MeSignIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Hot topics through the stand-in, and the stock bar: its vote, a post's page and writing a post. */
@RunWith(BackendRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class HotTopicAndStockBarTest {

    /** Tests run in one process: a user signed in by an earlier test is signed out. */
    @Before
    public void loggedOut() throws Exception {
        // Needed before each test, because the process, and any user signed in within it, outlives
        // a single test class.
        MeSignIn.signedOut();
    }

    private final Host host = new Host();
    /**
     * The application context is enough to build the intents that Host starts.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private Activity open(Intent intent) throws Exception {
        Activity activity = host.start(intent);
        // Three seconds of host time let the first loads finish before the caller asserts.
        host.run(Duration.ofSeconds(3));
        return activity;
    }

    @Test
    public void hotTopicListShowsTheTopicsByScoreAndOpensOnesStocksAndNews() throws Exception {
        Activity list = open(new Intent(context, HotTopicListActivity.class));
        assertTrue(QuoteStandIn.texts(list).toString(), QuoteStandIn.shows(host, list, "固态电池", "国产芯片", "银行估值修复"));
        List<String> texts = Host.visibleTexts(list);
        // indexOf gives on-screen order, so the higher-scored topic must come first. Both topics
        // were found by the check above, so neither index is -1.
        assertTrue(texts.toString(), texts.indexOf("固态电池") < texts.indexOf("国产芯片"));

        // A topic's stock tag opens the stock's page.
        MarketViews.tapText(list, "宁德时代");
        // startNext returns the activity the tap launched.
        Activity tagged = host.startNext();
        assertTrue("stock page, not " + tagged, tagged instanceof QuotationDetailActivity);
        assertTrue(QuoteStandIn.texts(tagged).toString(), QuoteStandIn.shows(host, tagged, "宁德时代(300750.SZ)"));
        // Finishing the stock page returns to the list for the next tap.
        tagged.finish();

        MarketViews.clearTapGuard();
        MarketViews.tapText(list, "固态电池");
        Activity topic = host.startNext();
        assertTrue("topic, not " + topic, topic instanceof HotTopicDetailActivity);
        // Both of the topic's stocks rise today: 2 up, none down.
        assertTrue(QuoteStandIn.texts(topic).toString(), QuoteStandIn.shows(host, topic, "相关新闻", "相关个股",
                "固态电池产业化提速", "宁德时代", "比亚迪"));
        // Requiring 2家 and 0家 while 1家 is absent pins the counts to two rising and none falling.
        assertTrue(QuoteStandIn.shows(host, topic, "上涨", "2家", "0家"));
        assertFalse(QuoteStandIn.texts(topic).contains("1家"));

        // A related stock's row opens the stock's page.
        MarketViews.clearTapGuard();
        MarketViews.tapText(topic, "比亚迪");
        Activity stock = host.startNext();
        assertTrue("stock page, not " + stock, stock instanceof QuotationDetailActivity);
        assertTrue(QuoteStandIn.texts(stock).toString(), QuoteStandIn.shows(host, stock, "比亚迪(002594.SZ)"));
    }

    @Test
    public void aPostOpenedFromAStocksCircleShowsItsTextAndComments() throws Exception {
        Activity post = openPostFromTheIndexCircle("指数站上3000点");
        // Signed out: the post, its two comments, and no failure.
        assertTrue(QuoteStandIn.texts(post).toString(), QuoteStandIn.shows(host, post,
                "股海老张", "指数站上3000点", "成交放量，短线看多", "同意，继续持有", "估值有点高了"));
        // Signed out, the comments must load without the failure text.
        assertFalse(Host.visibleTexts(post).contains("加载失败，点击重试"));
    }

    @Test
    public void signingInOnAPostWithoutCommentsShowsItsCommentHeaderOnce() throws Exception {
        Activity post = openPostFromTheIndexCircle("短线看法");
        assertTrue(QuoteStandIn.texts(post).toString(), QuoteStandIn.shows(host, post, "放量突破前高，短线可以跟"));

        // Tapping the comment prompt while signed out opens the login screen, which MeSignIn
        // completes with a fresh number.
        MarketViews.tapText(post, "我来说两句");
        host.run(Duration.ofSeconds(1));
        MeSignIn.signIn(host, host.startNext(), "13900001819");
        host.run(Duration.ofSeconds(2));
        List<String> rows = Callers.rowTexts(host, post.findViewById(R.id.stock_bar_rv_comment));
        // After sign-in the page reloads; exactly one 评论 row means the comment header was not
        // added a second time.
        assertEquals(rows.toString(), 1, rows.stream().filter("评论"::equals).count());
    }

    @Test
    public void postPageJumpsBetweenTextAndComments() throws Exception {
        // The post page is opened straight by news_id, without the index page.
        Activity post = open(new Intent(context, StockBarPointDetailActivity.class).putExtra("news_id", "n1"));
        List<String> texts = Host.visibleTexts(post);
        assertTrue(texts.toString(), texts.contains("我来说两句") && texts.contains("评论"));
        // viewWithText clicks the first TextView, depth first, whose text is exactly 评论;
        // afterwards the jump label must read 回正文.
        viewWithText(post.getWindow().getDecorView(), "评论").performClick();
        host.run(Duration.ofSeconds(1));
        assertTrue(Host.visibleTexts(post).contains("回正文"));
    }

    @Test
    public void stockBarOfAnIndexAsksALoggedOutUserToLogInBeforePosting() throws Exception {
        Activity page = open(QuotationDetailActivity.createStockIntent(context, shanghaiIndex()));
        page.findViewById(R.id.btn_publish).performClick();
        host.run(Duration.ofSeconds(1));
        // Robolectric records the login intent instead of starting it; the short class name is
        // relative to the app package.
        assertEquals(".module.me.login.LoginActivity",
                shadowOf(page).getNextStartedActivity().getComponent().getShortClassName());
    }

    @Test
    public void indexStockBarTakesTheVoteOfASignedInUserAndKeepsIt() throws Exception {
        Activity page = open(QuotationDetailActivity.createStockIntent(context, shanghaiIndex()));
        MarketViews.tapText(page, "股圈");
        assertTrue(QuoteStandIn.texts(page).toString(), QuoteStandIn.shows(host, page, "上证指数本周能否收涨？", "看涨", "看跌"));

        // The first tap, signed out, leads to login; after signing in, the second tap casts the
        // vote, shown as 已选.
        MarketViews.tapText(page, "看涨");
        host.run(Duration.ofSeconds(1));
        MeSignIn.signIn(host, host.startNext(), "13900001818");
        MarketViews.tapText(page, "看涨");
        assertTrue(QuoteStandIn.texts(page).toString(), QuoteStandIn.shows(host, page, "已选"));

        // The stand-in keeps the answer: the page opened again shows it.
        Activity again = open(QuotationDetailActivity.createStockIntent(context, shanghaiIndex()));
        MarketViews.tapText(again, "股圈");
        assertTrue(QuoteStandIn.texts(again).toString(), QuoteStandIn.shows(host, again, "上证指数本周能否收涨？", "已选"));
    }

    @Test
    public void indexStockBarVoteBarWritesBothSharesInVisibleText() throws Exception {
        // Signing in before the page opens lets a single tap on 看涨 cast the vote.
        Callers.signIn("13900001819");
        Activity page = open(QuotationDetailActivity.createStockIntent(context, shanghaiIndex()));
        MarketViews.tapText(page, "股圈");
        assertTrue(QuoteStandIn.texts(page).toString(), QuoteStandIn.shows(host, page, "上证指数本周能否收涨？", "看涨"));
        MarketViews.tapText(page, "看涨");
        assertTrue(QuoteStandIn.texts(page).toString(), QuoteStandIn.shows(host, page, "已选"));
        // Once voted, the bar writes each side's share on itself, at a size that shows.
        View bar = page.findViewById(R.id.lv_up_progress);
        // The bar is drawn into a bitmap so ShadowCanvas records its text calls; createBitmap
        // throws on a zero width or height, so the bar must already be laid out.
        Canvas canvas = new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888));
        bar.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        // Exactly two text draws are expected, one share per side; the first must be digits
        // followed by % at a text size above zero.
        assertEquals(2, drawn.getTextHistoryCount());
        assertTrue(drawn.getDrawnTextEvent(0).text, drawn.getDrawnTextEvent(0).text.matches("\\d+%"));
        assertTrue(drawn.getDrawnTextEvent(0).paint.getTextSize() > 0);
    }

    /** Opens 上证指数's 股圈 and taps the post with this title; returns the post page. */
    private Activity openPostFromTheIndexCircle(String title) throws Exception {
        QuoteStandIn.connectQuotes();
        Activity page = open(QuotationDetailActivity.createStockIntent(context, shanghaiIndex()));
        MarketViews.tapText(page, "股圈");
        assertTrue(QuoteStandIn.texts(page).toString(), QuoteStandIn.shows(host, page, title));
        MarketViews.tapText(page, title);
        host.run(Duration.ofSeconds(1));
        Activity post = host.startNext();
        assertTrue("post page, not " + post, post instanceof StockBarPointDetailActivity);
        return post;
    }

    private static View viewWithText(View view, String text) {
        // contentEquals compares the characters of any CharSequence, so styled text matches too.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // Searches children depth first in index order and returns the first match, or null when
        // no view has the text.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }


    /**
     * Only name, symbol and market are set; market sh with symbol 000001 identifies the Shanghai
     * index for createStockIntent.
     */
    private static Stock shanghaiIndex() {
        Stock index = new Stock();
        index.name = "上证指数";
        index.symbol = "000001";
        index.market = "sh";
        return index;
    }
}
