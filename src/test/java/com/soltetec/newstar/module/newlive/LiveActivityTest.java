package com.soltetec.newstar.module.newlive;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.soltetec.newstar.Host;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.newlive.question.QuestionActivity;
import com.soltetec.newstar.module.newlive.video.LiveRoomFragment;
import com.sina.ggt.httpprovider.data.NewLiveRoom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.sina.ggt.mqttprovider.live.LiveConnectionManager;
import com.sina.ggt.mqttprovider.live.Topic;

import java.lang.reflect.Method;
import java.util.Collections;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The live activity with its room page, and the room's question screen. */
@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest {

    static NewLiveRoom room(int roomType, int videoType, int videoStatus) {
        return new Gson().fromJson("{\"roomNo\":\"R1\",\"roomName\":\"Room One\",\"roomType\":" + roomType
                + ",\"periodBean\":{\"periodNo\":\"P1\",\"roomNo\":\"R1\",\"periodName\":\"Period title\"},"
                + "\"roomVideoBean\":{\"roomNo\":\"R1\",\"periodNo\":\"P1\",\"type\":" + videoType
                + ",\"status\":" + videoStatus + ",\"playingURL\":\"rtmp://live.example/a\"}}", NewLiveRoom.class);
    }

    /** As AppRouterServiceImpl.openLiveActivity builds it. */
    private static Intent liveIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), LiveActivity.class)
                .putExtra("key_live_room", "R1").putExtra("source", "other");
    }

    /** The room reply handed to the activity, as its subscriber does. */
    private static void deliverRoom(Activity activity, NewLiveRoom room) throws Exception {
        Method show = LiveActivity.class.getDeclaredMethod("showLiveRoom", NewLiveRoom.class);
        show.setAccessible(true);
        show.invoke(activity, room);
    }

    private static boolean hasFragment(FragmentActivity activity, Class<?> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void unreachableServerShowsLoadError() throws Exception {
        Host host = new Host();
        Activity activity = host.start(liveIntent());
        host.run(Duration.ofSeconds(2));
        assertTrue(Host.visibleTexts(activity).toString(), Host.visibleTexts(activity).contains("加载失败，点击重试"));
    }

    @Test
    public void liveVideoRoomShowsTitleStateAndTabs() throws Exception {
        Host host = new Host();
        FragmentActivity activity = (FragmentActivity) host.start(liveIntent());
        host.run(Duration.ofSeconds(1));
        deliverRoom(activity, room(1, 1, 1));
        host.run(Duration.ofSeconds(3));
        assertTrue(hasFragment(activity, LiveRoomFragment.class));
        List<String> texts = Host.visibleTexts(activity);
        for (String text : new String[]{"Period title", "直播中", "互动", "往期"}) {
            assertTrue(text + " in " + texts, texts.contains(text));
        }
    }

    @Test
    public void commentsTabShowsEachPushedCommentOnce() throws Exception {
        Host host = new Host();
        FragmentActivity activity = (FragmentActivity) host.start(liveIntent());
        host.run(Duration.ofSeconds(1));
        deliverRoom(activity, room(1, 1, 1));
        host.run(Duration.ofSeconds(3));
        String comment = "{\"cmd\":\"message\",\"data\":{\"message\":\"Good call\",\"nickName\":\"Viewer\","
                + "\"createUser\":\"u2\",\"messageType\":\"text\",\"sequenceNo\":7}}";
        Method dispatch = LiveConnectionManager.class.getDeclaredMethod("dispatch", String.class, String.class);
        dispatch.setAccessible(true);
        dispatch.invoke(LiveConnectionManager.getInstance(), Topic.getTopicClient("R1", "P1"), comment);
        dispatch.invoke(LiveConnectionManager.getInstance(), Topic.getTopicClient("R1", "P1"), comment);
        host.run(Duration.ofSeconds(2));
        List<String> texts = Host.visibleTexts(activity);
        assertEquals(texts.toString(), 1, Collections.frequency(texts, "Good call"));
    }

    @Test
    public void textRoomHasOnlyThePreviousTab() throws Exception {
        Host host = new Host();
        FragmentActivity activity = (FragmentActivity) host.start(liveIntent());
        host.run(Duration.ofSeconds(1));
        deliverRoom(activity, room(3, 0, 0));
        host.run(Duration.ofSeconds(3));
        List<String> texts = Host.visibleTexts(activity);
        assertTrue(texts.toString(), texts.contains("往期") && texts.contains("回放"));
        assertTrue(texts.toString(), !texts.contains("互动"));
    }

    @Test
    public void missingRoomClosesTheScreen() throws Exception {
        Host host = new Host();
        Activity activity = host.start(liveIntent());
        deliverRoom(activity, null);
        assertTrue(activity.isFinishing());
        assertEquals("暂无视频信息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void questionScreenShowsRoomAndSendsQuestion() throws Exception {
        Host host = new Host();
        Activity activity = host.start(new Intent(RuntimeEnvironment.getApplication(), QuestionActivity.class)
                .putExtra("roomNo", "R1").putExtra("periodNo", "P1").putExtra("roomName", "Room One"));
        host.run(Duration.ofSeconds(1));
        List<String> texts = Host.visibleTexts(activity);
        assertTrue(texts.toString(), texts.contains("Room One") && texts.contains("发送"));

        EditText input = activity.findViewById(R.id.et_question);
        input.setText("What next?");
        activity.findViewById(R.id.tv_send_question).performClick();
        host.run(Duration.ofSeconds(2));
        assertEquals("", input.getText().toString());
        assertEquals("提问失败，请稍后重试", ShadowToast.getTextOfLatestToast());
    }
}
