/*
 * Opens the stock-picking screens directly, both the member screens and the offer screens shown
 * without access, and checks what they show and where their buttons lead. Member screens are read
 * through QuoteStandIn.shows or assertShows after open has advanced the host three seconds. Offer
 * screens are tapped and checked with nextScreen, which peeks at the intent the tap started
 * without starting it. Setup signs out before each test; the one test that signs in also signs out
 * at its end.
 */
package com.soltetec.newstar.module.quote;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.soltetec.newstar.BackendRunner;
import com.soltetec.newstar.Host;
import com.soltetec.newstar.module.market.MarketViews;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.quote.select.examine.AiExamineActivity;
import com.soltetec.newstar.module.quote.select.hotnugget.HotNuggetDetailActivity;
import com.soltetec.newstar.module.quote.select.hotnugget.HotNuggetNotAccessActivity;
import com.soltetec.newstar.module.quote.select.multiaspectselect.MultiaspectHotStocksDetailActivity;
import com.soltetec.newstar.module.quote.select.multiaspectselect.unauthorized.MultiaspectStockActivity;
import com.soltetec.newstar.module.quote.select.special.SpecialStockActivity;
import com.soltetec.newstar.module.quote.select.special.unauthorized.SpecialNotStockActivity;

import com.soltetec.newstar.module.me.UserHelper;
import com.soltetec.newstar.module.headline.Callers;
import com.soltetec.newstar.module.select.alphaselect.AlphaSelectDetailActivity;
import com.soltetec.newstar.provider.navigations.NavigationHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The stock-picking screens through the stand-in: their content for members (opened directly:
 * the stand-in grants no paid permission) and their offers for everyone else.
 */
@RunWith(BackendRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class SelectStockScreensTest {

    /** Tests run in one process: a user signed in by an earlier test is signed out. */
    @Before
    public void loggedOut() {
        UserHelper.getInstance().updateUser(null, false);
    }

    private final Host host = new Host();
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Advances the host three seconds after starting, so the first data has loaded before any
     * assertion.
     */
    private Activity open(Intent intent) throws Exception {
        Activity activity = host.start(intent);
        host.run(Duration.ofSeconds(3));
        return activity;
    }

    /**
     * The visible texts are read once, and each failure message lists all of them.
     */
    private static void assertShows(Activity activity, String... texts) {
        List<String> shown = Host.visibleTexts(activity);
        for (String text : texts) {
            assertTrue(text + " in " + shown, shown.contains(text));
        }
    }

    /**
     * peekNextStartedActivity leaves the intent queued and yields null when nothing was started.
     * The short class name is relative to the package, such as ".module.webview.WebViewActivity".
     */
    private String nextScreen(Activity activity) {
        Intent next = shadowOf(activity).peekNextStartedActivity();
        return next == null ? null : next.getComponent().getShortClassName();
    }

    @Test
    public void hotNuggetShowsItsPoolAndTodaysPosition() throws Exception {
        Activity pool = open(new Intent(context, HotNuggetDetailActivity.class));
        // The pool's stocks, and the advice that their mean gain since picked gives.
        assertTrue(QuoteStandIn.texts(pool).toString(), QuoteStandIn.shows(host, pool, "热股淘金", "样本股", "入选股平均收益(%)",
                "积极", "600519", "300750", "000001"));
    }

    @Test
    public void aiPicksOfAnAppLinkShowTheirPoolToASignedInUser() throws Exception {
        // The linked page's pool is checked for a signed-in user, so the test signs in first.
        Callers.signIn("13900002501");
        // The link's page, as NuggetNavigationRouter resolves it.
        Activity picks = open(Callers.intentOf(a -> NavigationHelper.navigate(a, "/aichoose?id=period_cash_inflow", "push")));
        assertTrue("AI picks, not " + picks, picks instanceof AlphaSelectDetailActivity);
        assertTrue(QuoteStandIn.texts(picks).toString(), QuoteStandIn.shows(host, picks, "AI选股", "主力资金",
                "策略说明：近期主力资金持续净流入的个股", "资金流入", "宁德时代", "平安银行", "金山办公"));
        assertFalse(QuoteStandIn.texts(picks).contains("暂无数据"));
        // Signs out here as well as in setup, so a user signed in by this test is not left in
        // place for other code in the process.
        UserHelper.getInstance().updateUser(null, false);
    }

    @Test
    public void hotNuggetWithoutAccessOffersThePermission() throws Exception {
        Activity offer = open(new Intent(context, HotNuggetNotAccessActivity.class));
        assertShows(offer, "热股淘金", "开通权限后可查看精选股票", "立即开通");
        offer.findViewById(R.id.tv_open_permission).performClick();
        // The permission button leads to the web view screen, compared by its short class name.
        assertEquals(".module.webview.WebViewActivity", nextScreen(offer));
    }

    @Test
    public void bullBearPicksNarrowToTheStocksOfTheSignalsChosen() throws Exception {
        Activity picks = open(MultiaspectHotStocksDetailActivity.newIntent(context));
        assertTrue(QuoteStandIn.texts(picks).toString(), QuoteStandIn.shows(host, picks, "温和放量", "资金流入", "多头趋势", "宁德时代", "华辰电子"));
        // A bull trend: only the stocks whose day moves up more than 1% (华辰电子's moves 1%).
        MarketViews.tapText(picks, "多头趋势");
        // The pool narrows after the tap, so the test polls up to twenty seconds until the kept
        // stock remains and the one that moves exactly 1% is gone.
        MarketViews.runUntil(host, () -> QuoteStandIn.texts(picks).contains("宁德时代") && !QuoteStandIn.texts(picks).contains("华辰电子"),
                Duration.ofSeconds(20));
        List<String> texts = QuoteStandIn.texts(picks);
        // A stock never shown in this pool must not appear after narrowing either.
        assertTrue(texts.toString(), texts.contains("宁德时代") && !texts.contains("华辰电子") && !texts.contains("特斯拉"));
    }

    @Test
    public void bullBearWithoutAccessOffersThePermission() throws Exception {
        Activity offer = open(new Intent(context, MultiaspectStockActivity.class));
        assertShows(offer, "多空精选", "开通权限后可查看精选股票", "立即开通");
        offer.findViewById(R.id.tv_open_permission).performClick();
        assertEquals(".module.webview.WebViewActivity", nextScreen(offer));
    }

    @Test
    public void specialStockShowsThePoolsStocks() throws Exception {
        Activity pool = open(SpecialStockActivity.Launcher.createIntent(context, "WPQN"));
        assertTrue(QuoteStandIn.texts(pool).toString(), QuoteStandIn.shows(host, pool, "特色选股", "贵州茅台", "金山办公", "宁德时代"));
        // A stock outside this pool must not appear.
        assertFalse(QuoteStandIn.texts(pool).contains("比亚迪"));
    }

    @Test
    public void specialStockWithoutAccessAsksALoggedOutUserToLogIn() throws Exception {
        Activity offer = open(SpecialNotStockActivity.Companion.createIntent(context, "ZTXF"));
        // The offer's background image is the tap target; the run lets the click's navigation
        // happen before the peek.
        offer.findViewById(R.id.iv_special_not_bg).performClick();
        host.run(Duration.ofSeconds(1));
        assertEquals(".module.me.login.LoginActivity", nextScreen(offer));
    }

    @Test
    public void aSpecialPoolTheAppDoesNotKnowClosesItsScreensInsteadOfCrashing() throws Exception {
        // An unknown pool code makes each screen finish itself; isFinishing is read after open's
        // three-second run.
        assertTrue(open(SpecialNotStockActivity.Companion.createIntent(context, "XYZ")).isFinishing());
        assertTrue(open(SpecialStockActivity.Launcher.createIntent(context, "XYZ")).isFinishing());
    }

    @Test
    public void aiExamineShowsTheDaysStarStockAndAsksALoggedOutUserToLogInBeforeExamining() throws Exception {
        Activity examine = open(AiExamineActivity.Launcher.createIntent(context, "main_card"));
        // The star stock of the day: the one the stand-in scores best by its change and drift now.
        assertTrue(QuoteStandIn.texts(examine).toString(), QuoteStandIn.shows(host, examine, "宁德时代", "趋势向好"));
        // Its result card fades in with the gain since it was picked counted up.
        host.run(Duration.ofSeconds(4));
        assertEquals(1f, examine.findViewById(R.id.layout_result).getAlpha(), 0f);
        // The counted gain must end as an optional minus, digits, two decimals and a percent sign,
        // such as "12.34%" or "-0.56%".
        assertTrue(((TextView) examine.findViewById(R.id.tv_percent)).getText().toString().matches("-?\\d+\\.\\d\\d%"));
        assertTrue(examine.findViewById(R.id.tv_exam).isShown());
        examine.findViewById(R.id.tv_exam).performClick();
        host.run(Duration.ofSeconds(1));
        // Examining while signed out leads to the login screen instead of a result.
        assertEquals(".module.me.login.LoginActivity", nextScreen(examine));
    }
}
