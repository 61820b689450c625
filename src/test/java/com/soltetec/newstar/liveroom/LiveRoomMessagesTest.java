package com.soltetec.newstar.liveroom;

import com.soltetec.newstar.Host;
import com.sina.ggt.mqttprovider.live.LiveConnectionManager;
import com.sina.ggt.mqttprovider.live.Topic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** How the live room turns the live server's messages into what the viewer sees. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomMessagesTest {

    private Host host;
    private PopularLiveRoomActivity activity;

    private void openLiveRoom() throws Exception {
        host = new Host();
        activity = (PopularLiveRoomActivity) host.start(PopularLiveRoomActivity.Companion
                .newIntent(RuntimeEnvironment.getApplication(), "main_broadcast_card", "R1", "P1"));
        host.run(Duration.ofSeconds(1));
        activity.showLiveRoom(PopularLiveRoomTest.room(1, 1, 1));
        host.run(Duration.ofSeconds(3));
    }

    private String arrive(String cmd, String data) throws Exception {
        Method dispatch = LiveConnectionManager.class.getDeclaredMethod("dispatch", String.class, String.class);
        dispatch.setAccessible(true);
        dispatch.invoke(LiveConnectionManager.getInstance(), Topic.getTopicClient("R1", "P1"),
                "{\"cmd\":\"" + cmd + "\",\"data\":" + data + "}");
        host.run(Duration.ofSeconds(1));
        return String.join("\n", Host.visibleTexts(activity));
    }

    private static String comment(String type, String content) {
        return "{\"message\":" + content + ",\"nickName\":\"Viewer\",\"createUser\":\"u2\",\"messageType\":\"" + type + "\"}";
    }

    @Test
    public void messageKindsShowAsTheirLabels() throws Exception {
        openLiveRoom();
        String texts = arrive("message", comment("link_news",
                "\"{\\\"dataType\\\":3,\\\"newsId\\\":\\\"n1\\\",\\\"title\\\":\\\"Market notes\\\",\\\"columnCode\\\":[\\\"c1\\\"]}\""));
        assertTrue(texts, texts.contains("[文章]Market notes"));
        texts = arrive("message", comment("img", "\"pic.png\""));
        assertTrue(texts, texts.contains("[图片]"));
        texts = arrive("message", comment("enter", "\"hi\""));
        // An entry shows once, in the entry banner, not as a chat row.
        assertTrue(texts, texts.contains("Viewer 进入直播间"));
        assertEquals(texts, 1, texts.split("进入直播间", -1).length - 1);
    }

    @Test
    public void viewerCountShowsInTheTeacherBar() throws Exception {
        openLiveRoom();
        // The room's teacher, as the author reply brings him; the bar shows once he is known.
        for (androidx.fragment.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof com.soltetec.newstar.liveroom.livemain.LiveRoomMainFragment) {
                ((com.soltetec.newstar.liveroom.livemain.LiveRoomMainFragment) fragment).showAuthorInfo(
                        new com.google.gson.Gson().fromJson("{\"name\":\"Teacher T\",\"logo\":\"\"}", com.sina.ggt.httpprovider.data.RecommendAuthor.class));
            }
        }
        String texts = arrive("userCount", "{\"onlineUserCount\":12345}");
        assertTrue(texts, texts.contains("Teacher T") && texts.contains("1.2万人在线"));
    }
}
