/*
 * Drives a contest player's record screen against the test back end under BackendRunner. Each test
 * reaches PersonalRecordActivity in one of three ways: from the contest board's first place, from
 * the signed-in user's avatar, or by launching it directly with intent extras. It then checks what
 * the screen shows or keeps. Every test begins signed out through ContestSteps.signedOut and uses
 * one Host to pick up started screens and let time pass. The first test compares the screen's
 * totals with what the simulate-trade API answers for the same player while the record loads.
 */
package com.soltetec.newstar.active;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.soltetec.newstar.BackendRunner;
import com.soltetec.newstar.Host;
import com.soltetec.newstar.R;
import com.soltetec.newstar.active.personal.PersonalFragment;
import com.soltetec.newstar.active.personal.PersonalRecordActivity;
import com.soltetec.newstar.module.market.MarketViews;
import com.soltetec.newstar.module.simulateStock.ContestSteps;
import com.soltetec.newstar.module.simulateStock.fragment.StockBoardFragment;
import com.soltetec.newstar.module.simulateStock.fragment.StockGameFragment;
import com.soltetec.newstar.module.webview.data.Share;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.simulategame.ActiveInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A contest player's record through the stand-in, opened from the board's first place. */
@RunWith(BackendRunner.class)
public class PersonalRecordTest {

    /**
     * Each test gets its own Host. startNext hands back the screen a click launched, and run lets
     * the given Duration pass before the next check.
     */
    private final Host host = new Host();

    @Before
    public void signedOut() throws Exception {
        ContestSteps.signedOut();
    }

    @Test
    public void firstPlaceRecordShowsFiguresWithDealsAndHoldingsMasked() throws Exception {
        Activity main = ContestSteps.contestTab(host);
        StockBoardFragment board = ContestSteps.fragment(main, StockBoardFragment.class);
        // The first-place container is clicked only once layout_second is on screen, within ten
        // seconds, so the board has its ranking when the click lands.
        MarketViews.runUntil(host, () -> board.requireView().findViewById(R.id.layout_second).isShown(), Duration.ofSeconds(10));
        // The stand-in's figures of the seeded player: 80,000 cash, 2,000 明湖医药 and 3,000 星河科技 at their prices now.
        Activity record;
        // The lambda asks the API for player p1001's totals and joins them as total asset, one
        // space, total market value. The check inside reads figures.seen, so it has to run while
        // the block is still open.
        try (ContestSteps.Answers figures = new ContestSteps.Answers(() -> {
            ActiveInfo info = HttpApiFactory.getSimulateTradeApi().fetchActiveInfo(
                    Map.<String, Object>of("activityId", "hxg_game", "username", "p1001")).blockingFirst().data;
            return info.getTotalAsset() + " " + info.getTotalMarketValue();
        })) {
            board.requireView().findViewById(R.id.ll_center_container).performClick();
            // If no screen was started, startNext gives null. String.valueOf prints null or the
            // wrong screen in the failure message.
            record = host.startNext();
            assertTrue(String.valueOf(record), record instanceof PersonalRecordActivity);
            MarketViews.awaitText(host, record, "股海老张");
            // Built in the same order and with the same single space as the lambda's string, so
            // the two compare as plain text.
            String shown = text(record, R.id.tv_total_assets) + " " + text(record, R.id.tv_total_value);
            assertTrue(shown + " not in " + figures.seen, figures.seen.contains(shown));
        }
        List<String> texts = Host.visibleTexts(record);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Ta的成绩", "1280.50")));
        // Another player's deals and holdings stay under the peep mask, once the deals have loaded.
        MarketViews.runUntil(host, () -> record.findViewById(R.id.iv_mask_deal).isShown(), Duration.ofSeconds(20));
        // Both masks are checked with getVisibility. isShown, used in the wait, also needs every
        // parent to be shown, while getVisibility checks the view alone.
        assertEquals(View.VISIBLE, record.findViewById(R.id.iv_mask_deal).getVisibility());
        assertEquals(View.VISIBLE, record.findViewById(R.id.iv_mask_hold).getVisibility());
    }

    @Test
    public void recordOpenedWithAnEmptyNameStarts() throws Exception {
        // launch leaves an empty name out of the extras.
        Activity record = host.start(new Intent(RuntimeEnvironment.getApplication(), PersonalRecordActivity.class)
                .putExtra("key_user_type", "0").putExtra("source", "stock_contest"));
        // No key_user_name extra is given. The record must get through two seconds of start-up
        // without finishing itself.
        host.run(Duration.ofSeconds(2));
        assertFalse(record.isFinishing());
    }

    @Test
    public void ownRecordIsSharedAsOnesOwn() throws Exception {
        Activity main = ContestSteps.contestTab(host);
        // The avatar on the game fragment is looked for only after this sign-in. It is waited on
        // for up to twenty seconds and then clicked, so the record opened is the signed-in user's
        // own.
        ContestSteps.signInAndApply(host, main, "13900042051");
        View avatar = ContestSteps.fragment(main, StockGameFragment.class).requireView().findViewById(R.id.iv_avatar_icon);
        MarketViews.runUntil(host, avatar::isShown, Duration.ofSeconds(20));
        avatar.performClick();
        Activity record = host.startNext();
        MarketViews.awaitText(host, record, "我的成绩");
        // The storage permissions are granted before tv_right is clicked, so the share step runs
        // with them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        record.findViewById(R.id.tv_right).performClick();
        FragmentManager fm = ((FragmentActivity) record).getSupportFragmentManager();
        MarketViews.runUntil(host, () -> fm.findFragmentByTag("ShareFragment") != null, Duration.ofSeconds(20));
        // The source is read from the Share parcel that the fragment was given under the argument
        // key share.
        Share share = fm.findFragmentByTag("ShareFragment").requireArguments().getParcelable("share");
        assertEquals("personal_achievement", share.source);
    }

    @Test
    public void aTurnedRecordShowsOneRecordPage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalRecordActivity.class)
                .putExtra("key_user_name", "p1001").putExtra("key_user_type", "1");
        // setup takes the record through create, start and resume. Saving its state, destroying
        // it, and building a new instance from that Bundle reproduces a turned screen.
        ActivityController<PersonalRecordActivity> controller = Robolectric.buildActivity(PersonalRecordActivity.class, intent).setup();
        host.run(Duration.ofSeconds(2));
        Bundle state = new Bundle();
        controller.saveInstanceState(state).pause().stop().destroy();
        ActivityController<PersonalRecordActivity> turned = Robolectric.buildActivity(PersonalRecordActivity.class, intent).setup(state);
        host.run(Duration.ofSeconds(2));
        long pages = turned.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PersonalFragment).count();
        // Fragments restored from the Bundle, plus any the new activity added itself, would count
        // as two PersonalFragment instances. Exactly one is required.
        assertEquals(1, pages);
        turned.pause().stop().destroy();
    }

    /**
     * Reads the text of the view with the given id, which must be a TextView for the cast to hold.
     */
    private static String text(Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }
}
