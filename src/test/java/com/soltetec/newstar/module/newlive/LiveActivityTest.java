/*
 * Drives the live-room screens against the backend that BackendRunner supplies, with each test
 * starting its own Host and polling it until expected text appears. A @Before step clears the app
 * user before each test, so every screen is viewed signed out. liveIntent builds the room intent
 * shared by the first two tests. The question test starts QuestionActivity directly, and the
 * notice test mounts NoticeFragment in a bare FragmentActivity so it can be detached and
 * reattached by hand. The duplicate checks run the host two more seconds after the awaited text
 * shows, so a late second copy would still be counted.
 */
package com.soltetec.newstar.module.newlive;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.soltetec.backend.Accounts;
import com.soltetec.backend.BackendServer;
import com.soltetec.newstar.BackendRunner;
import com.soltetec.newstar.Host;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.market.MarketViews;
import com.soltetec.newstar.module.me.UserHelper;
import com.soltetec.newstar.module.newlive.question.QuestionActivity;
import com.soltetec.newstar.module.newlive.text.NoticeFragment;
import com.sina.ggt.httpprovider.live.LiveApiFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The older live screen through the stand-in: a live with its chat, an unknown room, questions,
 * the text live's notices.
 */
@RunWith(BackendRunner.class)
public class LiveActivityTest {

    @Before
    public void signedOut() {
        // Passing null clears the current user, so a sign-in left by an earlier test in the same
        // process cannot change what these screens show.
        UserHelper.getInstance().updateUser(null, false);
    }

    /** As AppRouterServiceImpl.openLiveActivity builds it. */
    private static Intent liveIntent(String roomNo) {
        // The extras carry the room number and a source tag; the second test passes R404, a room
        // the backend does not know.
        return new Intent(RuntimeEnvironment.getApplication(), LiveActivity.class)
                .putExtra("key_live_room", roomNo).putExtra("source", "other");
    }

    @Test
    public void liveShowsItsChatAndEachNewCommentOnce() throws Exception {
        Host host = new Host();
        // Waiting for a chat line first shows the room and its history have arrived before the tab
        // labels are checked.
        Activity activity = host.start(liveIntent("R10000181"));
        MarketViews.awaitText(host, activity, "医药和消费可以重点关注");
        List<String> texts = Host.visibleTexts(activity);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("今日大赛战况点评", "直播中", "互动", "往期")));

        // Another viewer's comment comes over the room's topic, once.
        BackendServer.get().accounts().sendCode("13900005001");
        // The code sent to this number is read back from the backend's accounts, which gives a
        // second user whose roomToken lets it post to the room as another viewer.
        Accounts.User other = BackendServer.get().accounts().signIn("13900005001",
                BackendServer.get().accounts().lastCode("13900005001"), null);
        // toBlocking().first() waits for the reply, so the comment is already on the server before
        // the screen is polled.
        assertTrue(LiveApiFactory.getNewLiveApi().sendMessage("R10000181", "com.soltetec.kepler", 100, other.roomToken,
                "白银我先观望", "P181003").toBlocking().first().isNewSuccess());
        MarketViews.awaitText(host, activity, "白银我先观望");
        // Two more seconds let any second delivery of the same comment reach the list before
        // frequency counts exactly one copy.
        host.run(Duration.ofSeconds(2));
        assertEquals(1, Collections.frequency(Host.visibleTexts(activity), "白银我先观望"));
    }

    @Test
    public void unknownRoomClosesTheScreen() throws Exception {
        Host host = new Host();
        Activity activity = host.start(liveIntent("R404"));
        // runUntil polls the host until the activity is finishing or twenty seconds pass; the
        // assertion after it catches a timeout.
        MarketViews.runUntil(host, activity::isFinishing, Duration.ofSeconds(20));
        assertTrue(activity.isFinishing());
        // ShadowToast records the last toast shown, which must be the no-video message.
        assertEquals("暂无视频信息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void questionSentShowsInTheQuestionList() throws Exception {
        Host host = new Host();
        Activity activity = host.start(new Intent(RuntimeEnvironment.getApplication(), QuestionActivity.class)
                .putExtra("roomNo", "R4001").putExtra("periodNo", "P4001").putExtra("roomName", "午间图文直播"));
        // One second lets the room name passed in the extras render.
        host.run(Duration.ofSeconds(1));
        assertTrue(Host.visibleTexts(activity).contains("午间图文直播"));

        EditText input = activity.findViewById(R.id.et_question);
        input.setText("黄金年内目标价？");
        activity.findViewById(R.id.tv_send_question).performClick();
        MarketViews.awaitText(host, activity, "黄金年内目标价？");
        // A successful send must also empty the input, not only list the question.
        assertEquals("", input.getText().toString());
    }

    @Test
    public void noticesLeftAndReopenedWhileLoadingShowOnce() throws Exception {
        Host host = new Host();
        // A bare FragmentActivity hosts the fragment so its lifecycle can be driven by hand
        // through commitNow transactions.
        FragmentActivity activity = (FragmentActivity) host.start(
                new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class));
        NoticeFragment notices = new NoticeFragment();
        Bundle args = new Bundle();
        // NoticeFragment reads its room number from this argument key.
        args.putString("liveroomdata", "R4001");
        notices.setArguments(args);
        FragmentManager fragments = activity.getSupportFragmentManager();
        fragments.beginTransaction().add(android.R.id.content, notices).commitNow();
        // The page is left and shown again before its first notices arrive.
        fragments.beginTransaction().detach(notices).commitNow();
        // Detach and attach tear down and rebuild the fragment's view while the first load may
        // still be pending, so two loads can deliver notices; after two more seconds the notice
        // must still show only once.
        fragments.beginTransaction().attach(notices).commitNow();
        MarketViews.awaitText(host, activity, "提问请在问答区留言");
        host.run(Duration.ofSeconds(2));
        assertEquals(1, Collections.frequency(Host.visibleTexts(activity), "提问请在问答区留言"));
    }
}
