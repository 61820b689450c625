package com.soltetec.newstar.active;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.soltetec.newstar.Host;
import com.soltetec.newstar.active.personal.PersonalFragment;
import com.soltetec.newstar.active.personal.PersonalRecordActivity;
import com.sina.ggt.httpprovider.data.simulategame.ActiveInfo;
import com.sina.ggt.httpprovider.data.simulategame.ProfitEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** How a contest record shows the server's figures: ranks, reward, profit, the profit chart's days. */
@RunWith(RobolectricTestRunner.class)
public class PersonalRecordRulesTest {

    private Host host;

    private FragmentActivity open() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PersonalRecordActivity.Companion.launch(caller, "Player2", "1", "stock_contest");
        host = new Host();
        FragmentActivity activity = (FragmentActivity) host.start(shadowOf(caller).getNextStartedActivity());
        host.run(Duration.ofSeconds(2));
        return activity;
    }

    private static PersonalFragment record(FragmentActivity activity) {
        return (PersonalFragment) activity.getSupportFragmentManager().findFragmentByTag("PersonalFragment");
    }

    @Test
    public void activeInfoShowsRanksRewardAndSignedProfit() throws Exception {
        FragmentActivity activity = open();
        ActiveInfo info = new Gson().fromJson("{\"image\":\"\",\"nickName\":\"Player Two\",\"totalBonus\":1.005,"
                + "\"stockTradeInfo\":{\"totalAsset\":1234567.5,\"marketAsset\":0,\"marketProfit\":1234.5,"
                + "\"dayRank\":12,\"totalRank\":1000}}", ActiveInfo.class);
        record(activity).showActiveInfo(info);
        host.run(Duration.ofMillis(500));
        List<String> texts = Host.visibleTexts(activity);
        for (String text : new String[]{"Player Two", "1.01", "12", "999+", "1,234,567.50", "+1,234.50"}) {
            assertTrue(text + " in " + texts, texts.contains(text));
        }
    }

    @Test
    public void profitChartLabelsOneOrFirstAndLastTradingDay() throws Exception {
        FragmentActivity activity = open();
        record(activity).showProfitEntries(Collections.singletonList(new ProfitEntry(20200318L, 0f, 0f)));
        host.run(Duration.ofMillis(500));
        List<String> texts = Host.visibleTexts(activity);
        assertTrue(texts.toString(), texts.contains("2020-03-18"));

        record(activity).showProfitEntries(Arrays.asList(new ProfitEntry(20200316L, 0f, 0f),
                new ProfitEntry(20200317L, 1f, 1f), new ProfitEntry(20200320L, 2f, 2f)));
        host.run(Duration.ofMillis(500));
        texts = Host.visibleTexts(activity);
        assertTrue(texts.toString(), texts.contains("2020-03-16") && texts.contains("2020-03-20"));
        assertFalse(texts.toString(), texts.contains("2020-03-18"));
    }
}
