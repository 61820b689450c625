/*
 * Drives MainActivity under Robolectric with the message tab selected. A logged-in user who has
 * sent one text message should see that conversation listed, and the title's left image should
 * open MeActivity. Each test starts logged out, and teardown resets the static
 * MainActivity.currentTab.
 */
package com.soltetec.newstar.module.main;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.sina.ggt.httpprovider.data.User;
import com.soltetec.newstar.Host;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.me.UserHelper;
import com.soltetec.newstar.module.me.home.MeActivity;
import com.soltetec.newstar.module.message.reddot.RedDotUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.*;

/** The MESSAGE tab, as the main screen shows it. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsOfPartTest {

    private final Host host = new Host();

    @Before
    public void loggedOut() {
        UserHelper.getInstance().updateUser(null, false);
    }

    /** The tab last shown is kept for the next opening; later tests start from home again. */
    @After
    public void backHome() {
        MainActivity.currentTab = MainActivity.TAB_HOME;
    }

    /**
     * Passes the tab in the selected_tab extra, then runs the host for two seconds so the tab
     * loads and lays out before anyone reads its views.
     */
    private Activity mainOn(int tab) throws Exception {
        Activity main = host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("selected_tab", tab));
        host.run(Duration.ofSeconds(2));
        return main;
    }

    @Test
    public void messageTabListsConversationsAndAvatarOpensMine() throws Exception {
        User user = new User();
        user.token = "t1";
        UserHelper.getInstance().updateUser(user, false);
        // The tab should list both this message's peer name and its text, so the test looks for
        // each among the visible texts.
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("at nine", "tab-friend"));
        Activity main = mainOn(MainActivity.TAB_MESSAGE);
        List<String> texts = Host.visibleTexts(main);
        assertTrue(texts.contains("tab-friend"));
        assertTrue(texts.contains("at nine"));
        // The click only queues the next activity; running the host lets it be posted so startNext
        // can create it.
        main.findViewById(R.id.iv_title_left).performClick();
        host.run(Duration.ofSeconds(1));
        Activity mine = host.startNext();
        assertTrue(mine instanceof MeActivity);
    }
}
