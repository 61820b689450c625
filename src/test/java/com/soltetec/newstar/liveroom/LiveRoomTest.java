package com.soltetec.newstar.liveroom;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.nortevio.ytxemotionkeyboard.EmotionTextInputLiveRoomFragment;
import com.soltetec.backend.Accounts;
import com.soltetec.backend.BackendServer;
import com.soltetec.backend.LiveRooms;
import com.soltetec.newstar.BackendRunner;
import com.soltetec.newstar.Host;
import com.soltetec.newstar.liveroom.livemain.LiveRoomMainFragment;
import com.soltetec.newstar.liveroom.support.LiveRoomApis;
import com.soltetec.newstar.module.market.MarketViews;
import com.soltetec.newstar.module.simulateStock.ContestSteps;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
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
        ContestSteps.signedOut();
    }

    @Test
    public void contestLiveRoomChatsWithItsViewersOverMqtt() throws Exception {
        // The contest tab's ticker leads into its live room.
        Activity main = ContestSteps.contestTab(host);
        MarketViews.tapText(main, "领取资金");
        host.run(Duration.ofSeconds(1));
        ContestSteps.signIn(host, host.startNext(), "13900003001");
        TextView ticker = main.findViewById(R.id.mv_stock_game_info);
        MarketViews.runUntil(host, () -> ticker.getText().toString().contains("点击进入>"), Duration.ofSeconds(20));
        ticker.performClick();
        Activity room = host.startNext();
        assertTrue(String.valueOf(room), room instanceof PopularLiveRoomActivity);
        MarketViews.awaitText(host, room, "老师今天看好哪个板块？");
        assertTrue(Host.visibleTexts(room).contains("系统公告：理性投资，远离非法荐股"));
        // The video goes to the player stand-in, which loses the stream.
        MarketViews.awaitText(host, room, "播放遇到点小问题，请稍后重试...");

        // Another viewer enters: the stand-in counts both.
        Queue<String> heard = new ConcurrentLinkedQueue<>();
        String topic = "live/client/R10000181/P181003";
        MqttClient viewer = new MqttClient("tcp://127.0.0.1:" + BackendServer.get().port(BackendServer.MQTT_OFFSET),
                "test-viewer", new MemoryPersistence());
        viewer.connect();
        viewer.subscribe(topic, (t, message) -> heard.add(new String(message.getPayload(), StandardCharsets.UTF_8)));
        TextView online = room.findViewById(R.id.tv_online_count);
        MarketViews.runUntil(host, () -> "2人在线".contentEquals(online.getText()), Duration.ofSeconds(20));
        assertEquals("2人在线", online.getText().toString());

        // What another user says shows in the room.
        Accounts.User other = BackendServer.get().accounts().signIn("13900003002", code("13900003002"), null);
        assertTrue(LiveRoomApis.Companion.getLiveRoomApi().sendMessage("R10000181", "", 100, other.roomToken,
                "冲冲冲", "P181003").toBlocking().first().isNewSuccess());
        MarketViews.awaitText(host, room, "冲冲冲");
        assertTrue(LiveRoomApis.Companion.getLiveRoomApi().sendThumbUp("R10000181", "P181003", "enter", "1",
                other.roomToken).toBlocking().first().isNewSuccess());
        MarketViews.awaitText(host, room, "用户3002 进入直播间");

        // The user's own comment reaches the other viewer; a blank one is not sent.
        EmotionTextInputLiveRoomFragment input = ContestSteps.fragment(room, EmotionTextInputLiveRoomFragment.class);
        EditText text = input.requireView().findViewById(com.nortevio.ytxemotionkeyboard.R.id.et_input_comment);
        TextView send = input.requireView().findViewById(com.nortevio.ytxemotionkeyboard.R.id.tv_submit);
        text.setText("   ");
        send.performClick();
        text.setText("老师讲得好");
        send.performClick();
        MarketViews.runUntil(host, () -> heard.stream().anyMatch(each -> each.contains("老师讲得好")), Duration.ofSeconds(20));
        assertTrue(heard.toString(), heard.stream().anyMatch(each -> each.contains("老师讲得好") && each.contains("用户3001")));
        assertFalse(heard.toString(), heard.stream().anyMatch(each -> each.contains("\"message\":\"   \"")));

        // The other viewer leaves.
        viewer.disconnect();
        MarketViews.runUntil(host, () -> "1人在线".contentEquals(online.getText()), Duration.ofSeconds(20));
        assertEquals("1人在线", online.getText().toString());
        room.finish();
    }

    @Test
    public void reservedRoomTurnsIntoTheLiveWhenItStarts() throws Exception {
        // As the home page's live card opens a room.
        PopularLiveRoomActivity room = (PopularLiveRoomActivity) host.start(PopularLiveRoomActivity.Companion
                .newIntent(RuntimeEnvironment.getApplication(), "main_broadcast_card", "R3001", "P3001"));
        host.run(Duration.ofSeconds(3));
        assertFalse(hasMain(room));
        // Its teacher's card: the teacher is a publisher of the headline screens.
        MarketViews.awaitText(host, room, "王明远");
        assertTrue(Host.visibleTexts(room).contains("设置提醒"));
        LiveRooms.running().startLive("R3001");
        MarketViews.runUntil(host, () -> hasMain(room), Duration.ofSeconds(20));
        assertTrue(hasMain(room));
        room.finish();
    }

    private static boolean hasMain(PopularLiveRoomActivity room) {
        for (Fragment fragment : room.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LiveRoomMainFragment) {
                return true;
            }
        }
        return false;
    }

    private static String code(String phone) {
        BackendServer.get().accounts().sendCode(phone);
        return BackendServer.get().accounts().lastCode(phone);
    }
}
