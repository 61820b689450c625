/*
 * Exercises live rooms against the test back end under BackendRunner. Rooms are opened from the
 * contest tab's ticker, the home tab's hot live card, or an intent, and the tests check chat,
 * viewer counts, likes, gifts, reserved and ended rooms, and a card restored after a turn.
 * Alongside the app, a Paho MqttClient subscribes to the room's topic on the back end's MQTT port
 * as a second viewer. The back end's accounts and LiveRooms are also called directly, to post as
 * another user or to start a live. Two tests drive GiftPagerAdapter and GiftTrackLivingTextView on
 * their own. Each test begins signed out and shares one Host for starting screens and letting time
 * pass.
 */
package com.soltetec.newstar.liveroom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.nortevio.ytxemotionkeyboard.EmotionTextInputLiveRoomFragment;
import com.soltetec.backend.Accounts;
import com.soltetec.backend.BackendServer;
import com.soltetec.backend.LiveRooms;
import com.soltetec.newstar.BackendRunner;
import com.soltetec.newstar.Host;
import com.soltetec.newstar.base.support.util.DateFormatter;
import com.soltetec.newstar.liveroom.adapter.GiftPagerAdapter;
import com.soltetec.newstar.liveroom.livemain.LiveRoomMainFragment;
import com.soltetec.newstar.liveroom.livemain.LiveRoomMainGiftPackageFragment;
import com.soltetec.newstar.liveroom.livemain.LiveRoomMainTeacherInfoDialogFragment;
import com.soltetec.newstar.liveroom.support.LiveRoomApis;
import com.soltetec.newstar.liveroom.support.widget.gift.GiftTrackLivingTextView;
import com.soltetec.newstar.module.headline.Callers;
import com.soltetec.newstar.module.headline.publisher.PublisherHomeActivity;
import com.soltetec.newstar.module.main.MainActivity;
import com.soltetec.newstar.module.market.MarketViews;
import com.soltetec.newstar.module.newlive.previous.PreviousVideoFragment;
import com.soltetec.newstar.module.simulateStock.ContestSteps;

import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.gift.Gift;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Live rooms through the stand-in: chat, viewers and a room's start over its MQTT topic. */
@RunWith(BackendRunner.class)
public class LiveRoomTest {

    private final Host host = new Host();

    @Before
    public void signedOut() throws Exception {
        // Every test starts with no user, so the steps that need a sign-in go through the login
        // screen that signIn is given.
        ContestSteps.signedOut();
    }

    @Test
    public void contestLiveRoomChatsWithItsViewersOverMqtt() throws Exception {
        // The contest tab's ticker leads into its live room.
        Activity main = ContestSteps.contestTab(host);
        // The screen opened by tapping 领取资金 is picked up after one second and handed to signIn
        // with the first test phone.
        MarketViews.tapText(main, "领取资金");
        host.run(Duration.ofSeconds(1));
        ContestSteps.signIn(host, host.startNext(), "13900003001");
        TextView ticker = main.findViewById(R.id.mv_stock_game_info);
        MarketViews.runUntil(host, () -> ticker.getText().toString().contains("点击进入>"), Duration.ofSeconds(20));
        ticker.performClick();
        Activity room = host.startNext();
        // The room is printed in the failure message, so a null or another screen names itself.
        assertTrue(String.valueOf(room), room instanceof PopularLiveRoomActivity);
        MarketViews.awaitText(host, room, "老师今天看好哪个板块？");
        assertTrue(Host.visibleTexts(room).contains("系统公告：理性投资，远离非法荐股"));
        // The video goes to the player stand-in, which loses the stream.
        MarketViews.awaitText(host, room, "播放遇到点小问题，请稍后重试...");

        // Another viewer enters: the stand-in counts both.
        Queue<String> heard = new ConcurrentLinkedQueue<>();
        // Room R10000181 and period P181003, the same ids that sendMessage and sendThumbUp use
        // below.
        String topic = "live/client/R10000181/P181003";
        // The client connects to localhost on the port the back end reports for MQTT_OFFSET.
        // MemoryPersistence keeps the client's in-flight state in memory, so no files are written.
        MqttClient viewer = new MqttClient("tcp://127.0.0.1:" + BackendServer.get().port(BackendServer.MQTT_OFFSET),
                "test-viewer", new MemoryPersistence());
        viewer.connect();
        // Paho calls this listener on its own thread while the test thread reads the queue, hence
        // the ConcurrentLinkedQueue. Payloads are decoded as UTF-8.
        viewer.subscribe(topic, (t, message) -> heard.add(new String(message.getPayload(), StandardCharsets.UTF_8)));
        TextView online = room.findViewById(R.id.tv_online_count);
        // The app's own connection plus this viewer makes two. contentEquals compares the
        // CharSequence directly, without turning it into a String.
        MarketViews.runUntil(host, () -> "2人在线".contentEquals(online.getText()), Duration.ofSeconds(20));
        assertEquals("2人在线", online.getText().toString());

        // What another user says shows in the room.
        Accounts.User other = BackendServer.get().accounts().signIn("13900003002", code("13900003002"), null);
        // The second account's roomToken authorises the call. toBlocking().first() waits for the
        // single answer, and its isNewSuccess must be true.
        assertTrue(LiveRoomApis.Companion.getLiveRoomApi().sendMessage("R10000181", "", 100, other.roomToken,
                "冲冲冲", "P181003").toBlocking().first().isNewSuccess());
        MarketViews.awaitText(host, room, "冲冲冲");
        // A thumb-up of type enter is what the room shows as the other user coming in.
        assertTrue(LiveRoomApis.Companion.getLiveRoomApi().sendThumbUp("R10000181", "P181003", "enter", "1",
                other.roomToken).toBlocking().first().isNewSuccess());
        MarketViews.awaitText(host, room, "用户3002 进入直播间");

        // The user's own comment reaches the other viewer; a blank one is not sent.
        EmotionTextInputLiveRoomFragment input = ContestSteps.fragment(room, EmotionTextInputLiveRoomFragment.class);
        EditText text = input.requireView().findViewById(com.nortevio.ytxemotionkeyboard.R.id.et_input_comment);
        TextView send = input.requireView().findViewById(com.nortevio.ytxemotionkeyboard.R.id.tv_submit);
        // A comment of three spaces is submitted first. A later check looks for it among the
        // payloads heard and must not find it.
        text.setText("   ");
        send.performClick();
        text.setText("老师讲得好");
        send.performClick();
        MarketViews.runUntil(host, () -> heard.stream().anyMatch(each -> each.contains("老师讲得好")), Duration.ofSeconds(20));
        // Names in these tests follow the phone's last four digits: 13900003001 signs in as
        // 用户3001, so the payload must carry that sender.
        assertTrue(heard.toString(), heard.stream().anyMatch(each -> each.contains("老师讲得好") && each.contains("用户3001")));
        // Matches the JSON field message holding exactly three spaces, which a sent blank comment
        // would produce.
        assertFalse(heard.toString(), heard.stream().anyMatch(each -> each.contains("\"message\":\"   \"")));

        // The other viewer leaves.
        viewer.disconnect();
        // Once the viewer disconnects, the count falls back to one, the app's own connection.
        MarketViews.runUntil(host, () -> "1人在线".contentEquals(online.getText()), Duration.ofSeconds(20));
        assertEquals("1人在线", online.getText().toString());
        room.finish();
    }

    @Test
    public void likesAndAGiftReachTheLiveRoom() throws Exception {
        // Opens the room behind the home card row titled 今日大赛战况点评.
        PopularLiveRoomActivity room = (PopularLiveRoomActivity) fromHomeLiveCard("今日大赛战况点评");
        MarketViews.awaitText(host, room, "老师今天看好哪个板块？");
        Queue<String> heard = new ConcurrentLinkedQueue<>();
        MqttClient viewer = new MqttClient("tcp://127.0.0.1:" + BackendServer.get().port(BackendServer.MQTT_OFFSET),
                "test-gift-viewer", new MemoryPersistence());
        viewer.connect();
        viewer.subscribe("live/client/R10000181/P181003", (t, message) -> heard.add(new String(message.getPayload(), StandardCharsets.UTF_8)));

        // A guest's gift asks for the sign-in first; signed in, the room loads the gifts of the rucksack.
        MarketViews.clearTapGuard();
        // MarketViews.clearTapGuard is called before each repeated tap in this test. A guest's tap
        // on the gift icon leads to the sign-in screen that signIn then completes.
        room.findViewById(R.id.iv_live_gift).performClick();
        host.run(Duration.ofSeconds(1));
        ContestSteps.signIn(host, host.startNext(), "13900003003");

        // A like: hearts fly up from the like button, and the stand-in tells the room's viewers.
        room.findViewById(R.id.iv_live_room_zan).performClick();
        // fly_layout gains a child view for each heart added, so a count above zero shows the like
        // animating.
        ViewGroup hearts = room.findViewById(R.id.fly_layout);
        MarketViews.runUntil(host, () -> hearts.getChildCount() > 0, Duration.ofSeconds(10));
        assertTrue("hearts flying", hearts.getChildCount() > 0);
        // The like reaches the subscriber as a thumb_up payload, which must also carry the
        // signed-in name 用户3003.
        MarketViews.runUntil(host, () -> heard.stream().anyMatch(each -> each.contains("thumb_up")), Duration.ofSeconds(20));
        assertTrue(heard.toString(), heard.stream().anyMatch(each -> each.contains("thumb_up") && each.contains("用户3003")));

        // The gift panel opens with the rucksack's flowers; one is given to the teacher.
        MarketViews.clearTapGuard();
        room.findViewById(R.id.iv_live_gift).performClick();
        // giftPanel stays null until the fragment is both added under its tag and has a view, so
        // this wait covers the panel being built.
        MarketViews.runUntil(host, () -> giftPanel(room) != null, Duration.ofSeconds(10));
        LiveRoomMainGiftPackageFragment panel = giftPanel(room);
        assertTrue("gift panel open", panel != null);
        MarketViews.runUntil(host, () -> MarketViews.findText(panel.requireView(), "鲜花") != null, Duration.ofSeconds(10));
        assertTrue("the rucksack's flowers in the panel", MarketViews.findText(panel.requireView(), "鲜花") != null);
        MarketViews.clearTapGuard();
        // Gives whatever the panel has selected. The payload and fan-score checks that follow show
        // it was one 鲜花.
        panel.requireView().findViewById(R.id.tv_send).performClick();
        MarketViews.runUntil(host, () -> heard.stream().anyMatch(each -> each.contains("sendgift")), Duration.ofSeconds(20));
        assertTrue(heard.toString(), heard.stream().anyMatch(each -> each.contains("sendgift") && each.contains("鲜花")));
        // After that single flower, queryFansInfo for the room reports a fanScore of 1.
        assertEquals(1, HttpApiFactory.getNewStockApi().queryFansInfo("R10000181").toBlocking().first().data.fanScore);
        // The panel is expected to close itself after giving. giftPanel turns null once the view
        // is gone.
        MarketViews.runUntil(host, () -> giftPanel(room) == null, Duration.ofSeconds(5));
        assertTrue("gift panel closed after giving", giftPanel(room) == null);
        // The room's gift track shows the giver's gift, as the room's message brought it.
        MarketViews.awaitText(host, room, "鲜花");
        assertTrue(Host.visibleTexts(room).toString(), Host.visibleTexts(room).containsAll(Arrays.asList("用户3003", "鲜花")));
        viewer.disconnect();
        room.finish();
    }

    @Test
    public void sixteenGiftsFillTwoGiftPages() {
        List<Gift> gifts = new ArrayList<>();
        for (int i = 0; i < 16; i++) {
            // Only the id, G0 to G15, differs between the sixteen gifts.
            gifts.add(new Gift("", "", "鲜花", "G" + i, 1, "", "", "", false, false, 1, ""));
        }
        // Eight gifts a page: two full pages and no blank one after them.
        assertEquals(2, new GiftPagerAdapter(gifts, RuntimeEnvironment.getApplication(), 100).getCount());
    }

    @Test
    public void giftsQueuedOffTheUiThreadWaitForAFreeTrack() throws Exception {
        // A bare Activity only supplies the context. The tracks are never attached to a window in
        // this test.
        GiftTrackLivingTextView tracks = new GiftTrackLivingTextView(Robolectric.buildActivity(Activity.class).setup().get());
        for (String name : Arrays.asList("G1", "G2", "G3")) {
            tracks.getLinkedListMessage().append(new Gift("", "用户", name, name, 1, "", "", "", false, false, 1, ""));
        }
        // Two gift messages handled off the UI thread before it runs: the two tracks take one gift each.
        Thread messages = new Thread(() -> {
            // Both calls run on the worker thread. join makes them finish before the main looper
            // is given its 200 ms.
            tracks.showNextGift();
            tracks.showNextGift();
        });
        messages.start();
        messages.join();
        // Lets the work those calls posted run on the main looper.
        host.run(Duration.ofMillis(200));
        // The first queued gift lands on track_b and the second on track_a. The third stays queued
        // because both tracks are busy.
        assertEquals("G1", ((TextView) tracks.findViewById(R.id.track_b).findViewById(R.id.tv_gift_name)).getText().toString());
        assertEquals("G2", ((TextView) tracks.findViewById(R.id.track_a).findViewById(R.id.tv_gift_name)).getText().toString());
        assertEquals("the third gift waits", 1, tracks.getLinkedListMessage().size());
    }

    @Test
    public void aTrackThatFinishesShowsTheNextQueuedGift() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        GiftTrackLivingTextView tracks = new GiftTrackLivingTextView(screen);
        // Here the tracks are the content view, so their animations belong to attached views.
        screen.setContentView(tracks);
        for (String name : Arrays.asList("G1", "G2", "G3")) {
            tracks.getLinkedListMessage().append(new Gift("", "用户", name, name, 1, "", "", "", false, false, 1, ""));
        }
        // Starts the first two gifts. The third is taken only when one of the tracks finishes.
        tracks.showNextGift();
        // A frame every 100 ms moves the tracks' animations on, as drawing them would; the first
        // track to end its gift takes the third and shows it.
        for (int step = 0; step < 30 && tracks.getLinkedListMessage().size() > 0; step++) {
            // Nothing is drawn under Robolectric, so each step lets 100 ms pass and then calls
            // getTransformation at the current uptime. That moves each animation on and fires its
            // end listener when it is done. At most 30 steps gives three seconds in total.
            host.run(Duration.ofMillis(100));
            for (int id : new int[]{R.id.track_a, R.id.track_b}) {
                Animation animation = tracks.findViewById(id).getAnimation();
                if (animation != null) {
                    animation.getTransformation(SystemClock.uptimeMillis(), new Transformation());
                }
            }
        }
        // All three gifts have left the queue. Only the track holding G3 is still visible; the
        // other has ended.
        assertEquals(0, tracks.getLinkedListMessage().size());
        List<String> shown = new ArrayList<>();
        for (int id : new int[]{R.id.track_a, R.id.track_b}) {
            View track = tracks.findViewById(id);
            if (track.getVisibility() == View.VISIBLE) {
                shown.add(((TextView) track.findViewById(R.id.tv_gift_name)).getText().toString());
            }
        }
        assertEquals(Arrays.asList("G3"), shown);
    }

    @Test
    public void reservedRoomTurnsIntoTheLiveWhenItStarts() throws Exception {
        PopularLiveRoomActivity room = (PopularLiveRoomActivity) fromHomeLiveCard("下周行情展望");
        host.run(Duration.ofSeconds(3));
        // While the room is reserved, three seconds in, there is no LiveRoomMainFragment yet.
        assertFalse(hasMain(room));
        // Its teacher's card: the teacher is a publisher of the headline screens.
        MarketViews.awaitText(host, room, "王明远");
        // The reserve page shows the reminder button while the live has not begun.
        assertTrue(Host.visibleTexts(room).contains("设置提醒"));
        // One reserve page, with the period's start and the time left until it, counting down.
        host.run(Duration.ofSeconds(3));
        assertEquals(1, room.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof LiveRoomReserveFragment).count());
        // reportBeginTime comes back as a numeric string. It is parsed and formatted with the
        // app's DateFormatter so it matches tv_start_time.
        long begin = Long.parseLong(HttpApiFactory.getNewLiveApi().getRoomByRoomNo("R3001", 100, "P3001").toBlocking().first()
                .data.getPeriodBean().getAttribute().reportBeginTime);
        assertEquals(DateFormatter.formatTime(begin), ((TextView) room.findViewById(R.id.tv_start_time)).getText().toString());
        String left = ((TextView) room.findViewById(R.id.tv_current_time)).getText().toString();
        // The time left must read hh:mm:ss with hours 23 or 24. So the start lies about a day
        // ahead; for example, 23:59:54 after the few seconds already spent.
        assertTrue(left, left.matches("2[34]:\\d\\d:\\d\\d"));
        // Starting the live on the back end should swap the reserve page for the main page within
        // twenty seconds.
        LiveRooms.running().startLive("R3001");
        MarketViews.runUntil(host, () -> hasMain(room), Duration.ofSeconds(20));
        assertTrue(hasMain(room));
        room.finish();
    }

    @Test
    public void endedRoomShowsItsLengthAndTheTeachersPastLives() throws Exception {
        PopularLiveRoomActivity room = (PopularLiveRoomActivity) fromHomeLiveCard("金价冲高回落怎么看");
        MarketViews.awaitText(host, room, "直播已结束");
        // The period ran 90 minutes.
        assertEquals("01:30:00", ((TextView) room.findViewById(R.id.tv_total_time)).getText().toString());

        // The teacher card leads to the teacher's home, whose 往期 tab lists the past lives.
        room.findViewById(R.id.rl_head_container).performClick();
        host.run(Duration.ofSeconds(1));
        LiveRoomMainTeacherInfoDialogFragment card = ContestSteps.fragment(room, LiveRoomMainTeacherInfoDialogFragment.class);
        // The teacher card is a dialog fragment. Its tv_teacher_main opens the publisher's home
        // screen.
        card.requireView().findViewById(R.id.tv_teacher_main).performClick();
        host.run(Duration.ofSeconds(1));
        Activity publisher = host.startNext();
        assertTrue(String.valueOf(publisher), publisher instanceof PublisherHomeActivity);
        MarketViews.awaitText(host, publisher, "往期");
        MarketViews.tapText(publisher, "往期");
        host.run(Duration.ofSeconds(2));
        RecyclerView past = ContestSteps.fragment(publisher, PreviousVideoFragment.class).requireView()
                .findViewById(R.id.recycler_view);
        // Rows are read only once the list has children. Both the ended period and another past
        // live must be among them.
        MarketViews.runUntil(host, () -> past.getChildCount() > 0, Duration.ofSeconds(20));
        List<String> rows = Callers.rowTexts(host, past);
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("金价冲高回落怎么看", "白银的机会在哪里")));
        publisher.finish();
        room.finish();
    }

    @Test
    public void teacherCardOpenOnAnEndedRoomIsThereAgainWhenTheScreenIsTurned() throws Exception {
        // Built with the activity's own newIntent, so the rebuilt screen gets the very same extras
        // for ended room R2001.
        Intent ended = PopularLiveRoomActivity.Companion.newIntent(RuntimeEnvironment.getApplication(), "other", "R2001", "P2002");
        ActivityController<PopularLiveRoomActivity> controller = Robolectric.buildActivity(PopularLiveRoomActivity.class, ended).setup();
        MarketViews.awaitText(host, controller.get(), "直播已结束");
        controller.get().findViewById(R.id.rl_head_container).performClick();
        host.run(Duration.ofSeconds(1));
        assertEquals("李清和", teacherOnCard(controller.get()));
        // Turned, the screen is rebuilt from its saved state with the teacher's card still open.
        Bundle state = new Bundle();
        // Saving state before destroying, then calling setup(state) on a new controller,
        // reproduces a turn. The card has to come back from the saved state, since the test does
        // not open it again.
        controller.saveInstanceState(state).pause().stop().destroy();
        ActivityController<PopularLiveRoomActivity> turned = Robolectric.buildActivity(PopularLiveRoomActivity.class, ended).setup(state);
        host.run(Duration.ofSeconds(3));
        assertEquals("李清和", teacherOnCard(turned.get()));
        turned.pause().stop().destroy();
    }

    private static String teacherOnCard(PopularLiveRoomActivity room) {
        // requireView throws if the card has no view, so a card that is not open fails the test
        // here rather than returning a name.
        LiveRoomMainTeacherInfoDialogFragment card = ContestSteps.fragment(room, LiveRoomMainTeacherInfoDialogFragment.class);
        return ((TextView) card.requireView().findViewById(R.id.tv_teacher_name)).getText().toString();
    }

    /** The main screen's home tab, its hot live card's row of the title tapped: the room it opens. */
    private Activity fromHomeLiveCard(String title) throws Exception {
        Activity main = host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Four seconds let the home tab load its hot live list before the row is looked up by its
        // title.
        host.run(Duration.ofSeconds(4));
        View row = Callers.rowWith(host, main.findViewById(com.soltetec.newstar.R.id.rv_hot_live), title);
        assertTrue("no live card row " + title, row != null);
        // The row's rl_item_container is the part that takes the click and opens the room.
        row.findViewById(com.soltetec.newstar.R.id.rl_item_container).performClick();
        Activity room = host.startNext();
        assertTrue(String.valueOf(room), room instanceof PopularLiveRoomActivity);
        return room;
    }

    private static LiveRoomMainGiftPackageFragment giftPanel(PopularLiveRoomActivity room) {
        // A panel found by its tag but without a view counts as not open. Both the wait for the
        // panel to open and the wait for it to close see only a panel that is on screen.
        Fragment panel = room.getSupportFragmentManager().findFragmentByTag("LiveRoomMainGiftPackageFragment");
        return panel instanceof LiveRoomMainGiftPackageFragment && panel.getView() != null
                ? (LiveRoomMainGiftPackageFragment) panel : null;
    }

    /**
     * True once any LiveRoomMainFragment is in the room's fragment manager. This is what tells a
     * live room from a reserved one.
     */
    private static boolean hasMain(PopularLiveRoomActivity room) {
        for (Fragment fragment : room.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LiveRoomMainFragment) {
                return true;
            }
        }
        return false;
    }

    /**
     * Asks the back end to send a code to the phone and reads back the last code sent, for a
     * sign-in made without the login screen.
     */
    private static String code(String phone) {
        BackendServer.get().accounts().sendCode(phone);
        return BackendServer.get().accounts().lastCode(phone);
    }
}
