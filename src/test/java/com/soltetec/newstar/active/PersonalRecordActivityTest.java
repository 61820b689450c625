package com.soltetec.newstar.active;

import android.app.Activity;
import android.content.Intent;

import com.soltetec.newstar.Host;
import com.example.simulatetrade.my.MySimulateActivity;
import com.soltetec.newstar.active.personal.PersonalRecordActivity;
import com.soltetec.newstar.module.me.UserHelper;
import com.sina.ggt.httpprovider.data.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Contest records opened from the contest ranking: another player's, and one's own. */
@RunWith(RobolectricTestRunner.class)
public class PersonalRecordActivityTest {

    @Test
    public void othersRecordShowsTitleSectionsAndBackCloses() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PersonalRecordActivity.Companion.launch(caller, "Player2", "1", "stock_contest");
        Intent intent = shadowOf(caller).getNextStartedActivity();
        Host host = new Host();
        Activity activity = host.start(intent);
        host.run(Duration.ofSeconds(3));

        List<String> texts = Host.visibleTexts(activity);
        for (String text : new String[]{"Ta的成绩", "晒战绩", "TA的奖金(元)", "收益走势", "成交记录", "我的持仓"}) {
            assertTrue(text + " in " + texts, texts.contains(text));
        }
        activity.findViewById(R.id.iv_back).performClick();
        host.run(Duration.ofMillis(500));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ownRecordLeadsToMyContestAccount() throws Exception {
        User user = new User();
        user.token = "token-1";
        user.username = "trader";
        user.md5Phone = "md5phone";
        UserHelper.getInstance().updateUser(user, false);
        try {
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            PersonalRecordActivity.Companion.launch(caller, "trader", "0", "stock_contest");
            Host host = new Host();
            Activity activity = host.start(shadowOf(caller).getNextStartedActivity());
            host.run(Duration.ofSeconds(2));
            assertTrue(Host.visibleTexts(activity).contains("我的成绩"));

            activity.findViewById(R.id.iv_go_trade).performClick();
            host.run(Duration.ofMillis(500));
            Activity mine = host.startNext();
            assertTrue(String.valueOf(mine), mine instanceof MySimulateActivity);
            host.run(Duration.ofSeconds(3));
            assertTrue(Host.visibleTexts(mine).toString(), Host.visibleTexts(mine).contains("我的股王"));
        } finally {
            UserHelper.getInstance().updateUser(new User(), false);
        }
    }
}
