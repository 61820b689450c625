package com.soltetec.newstar.module.quote;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.soltetec.newstar.Host;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.quote.select.examine.AiExamineActivity;
import com.soltetec.newstar.module.quote.select.hotnugget.HotNuggetDetailActivity;
import com.soltetec.newstar.module.quote.select.hotnugget.HotNuggetNotAccessActivity;
import com.soltetec.newstar.module.quote.select.multiaspectselect.MultiaspectHotStocksDetailActivity;
import com.soltetec.newstar.module.quote.select.multiaspectselect.unauthorized.MultiaspectStockActivity;
import com.soltetec.newstar.module.quote.select.quantificat.QuantificatActivity;
import com.soltetec.newstar.module.quote.select.special.SpecialStockActivity;
import com.soltetec.newstar.module.quote.select.special.unauthorized.SpecialNotStockActivity;

import com.soltetec.newstar.module.me.UserHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The stock-picking screens: their content for members and their offers for everyone else. */
@RunWith(RobolectricTestRunner.class)
public class SelectStockScreensTest {

    /** Tests run in one process: a user signed in by an earlier test is signed out. */
    @Before
    public void loggedOut() {
        UserHelper.getInstance().updateUser(null, false);
    }

    private final Host host = new Host();
    private final Context context = RuntimeEnvironment.getApplication();

    private Activity open(Intent intent) throws Exception {
        Activity activity = host.start(intent);
        host.run(Duration.ofSeconds(3));
        return activity;
    }

    private static void assertShows(Activity activity, String... texts) {
        List<String> shown = Host.visibleTexts(activity);
        for (String text : texts) {
            assertTrue(text + " in " + shown, shown.contains(text));
        }
    }

    private String nextScreen(Activity activity) {
        Intent next = shadowOf(activity).peekNextStartedActivity();
        return next == null ? null : next.getComponent().getShortClassName();
    }

    @Test
    public void hotNuggetShowsItsStockPool() throws Exception {
        assertShows(open(new Intent(context, HotNuggetDetailActivity.class)), "热股淘金", "样本股", "盈利");
    }

    @Test
    public void hotNuggetWithoutAccessOffersThePermission() throws Exception {
        Activity offer = open(new Intent(context, HotNuggetNotAccessActivity.class));
        assertShows(offer, "热股淘金", "开通权限后可查看精选股票", "立即开通");
        offer.findViewById(R.id.tv_open_permission).performClick();
        assertEquals(".module.webview.WebViewActivity", nextScreen(offer));
    }

    @Test
    public void bullBearPicksShowTheirSignals() throws Exception {
        assertShows(open(MultiaspectHotStocksDetailActivity.newIntent(context)), "温和放量", "资金流入", "多头趋势");
    }

    @Test
    public void bullBearWithoutAccessOffersThePermission() throws Exception {
        Activity offer = open(new Intent(context, MultiaspectStockActivity.class));
        assertShows(offer, "多空精选", "开通权限后可查看精选股票", "立即开通");
        offer.findViewById(R.id.tv_open_permission).performClick();
        assertEquals(".module.webview.WebViewActivity", nextScreen(offer));
    }

    @Test
    public void quantitativePicksShowTheirPool() throws Exception {
        assertShows(open(new Intent(context, QuantificatActivity.class)), "量化选股", "样本股", "盈利");
    }

    @Test
    public void specialStockShowsItsCategoryPage() throws Exception {
        assertShows(open(SpecialStockActivity.Launcher.createIntent(context, "WPQN")), "特色选股", "胜率", "标签");
    }

    @Test
    public void specialStockWithoutAccessAsksALoggedOutUserToLogIn() throws Exception {
        Activity offer = open(SpecialNotStockActivity.Companion.createIntent(context, "ZTXF"));
        offer.findViewById(R.id.iv_special_not_bg).performClick();
        host.run(Duration.ofSeconds(1));
        assertEquals(".module.me.login.LoginActivity", nextScreen(offer));
    }

    @Test
    public void aiExamineAsksALoggedOutUserToLogInBeforeExamining() throws Exception {
        Activity examine = open(AiExamineActivity.Launcher.createIntent(context, "main_card"));
        assertTrue(examine.findViewById(R.id.tv_exam).isShown());
        examine.findViewById(R.id.tv_exam).performClick();
        host.run(Duration.ofSeconds(1));
        assertEquals(".module.me.login.LoginActivity", nextScreen(examine));
    }
}
