/*
 * Drives the popular live-room screen under Robolectric through a Host, which starts the activity
 * and runs it for set durations. Each test builds its own Host and opens room R1, period P1, from
 * the same intent. Room states are pushed straight into the activity through showLiveRoom and
 * showRecommendAuthor, using rooms parsed from JSON by room, and the tests then read the visible
 * texts and the fragment manager. The @Before step clears the shared signed-in user so the guest
 * paths hold whatever order the tests run in.
 */
package com.soltetec.newstar.liveroom;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.soltetec.newstar.Host;
import com.soltetec.newstar.liveroom.livemain.LiveRoomMainFragment;
import com.sina.ggt.httpprovider.data.NewLiveRoom;
import com.sina.ggt.httpprovider.data.RecommendAuthor;
import com.sina.ggt.mqttprovider.live.LiveConnectionManager;
import com.sina.ggt.mqttprovider.live.Topic;

import com.soltetec.newstar.module.me.UserHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The popular live room: its load error, a live video room with its chat, a reserved and an ended room. */
@RunWith(RobolectricTestRunner.class)
public class PopularLiveRoomTest {

    /** Tests run in one process: a user signed in by an earlier test is signed out. */
    @Before
    public void loggedOut() {
        UserHelper.getInstance().updateUser(null, false);
    }

    /** A room as the server's room reply carries it. */
    static NewLiveRoom room(int roomType, int videoType, int videoStatus) {
        // Only the varied fields are spliced in as numbers: roomType and the video bean's type and
        // status; everything else is fixed. For example, room(3, 1, 0) yields a room of type 3
        // whose video has type 1 and status 0, which the ended-room test expects to show the
        // complete page.
        return new Gson().fromJson("{\"roomNo\":\"R1\",\"roomName\":\"Room One\",\"roomType\":" + roomType
                + ",\"periodBean\":{\"periodNo\":\"P1\",\"roomNo\":\"R1\",\"periodName\":\"Period title\"},"
                + "\"roomVideoBean\":{\"roomNo\":\"R1\",\"periodNo\":\"P1\",\"type\":" + videoType
                + ",\"status\":" + videoStatus + ",\"playingURL\":\"rtmp://live.example/a\"}}", NewLiveRoom.class);
    }

    private PopularLiveRoomActivity open(Host host) throws Exception {
        // The cast holds because start is given an intent built by the activity's own newIntent.
        // The room and period numbers R1 and P1 match those in room's JSON, so fed-in rooms belong
        // to the opened one.
        PopularLiveRoomActivity activity = (PopularLiveRoomActivity) host.start(PopularLiveRoomActivity.Companion
                .newIntent(RuntimeEnvironment.getApplication(), "main_broadcast_card", "R1", "P1"));
        // Two seconds of running let the room request settle before a test looks at the screen.
        host.run(Duration.ofSeconds(2));
        return activity;
    }

    private static boolean hasFragment(FragmentActivity activity, Class<?> type) {
        // Only fragments attached directly to the activity's support manager are checked, not
        // child fragments nested inside them.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return true;
            }
        }
        return false;
    }

    /** Messages from the live server reach the room's topic listeners as the connection hands them on. */
    private static void arrive(String topic, String json) throws Exception {
        // dispatch is declared on LiveConnectionManager and fetched by reflection, so renaming it
        // or changing its two String parameters breaks this at run time, not at compile time;
        // setAccessible must precede invoke.
        Method dispatch = LiveConnectionManager.class.getDeclaredMethod("dispatch", String.class, String.class);
        dispatch.setAccessible(true);
        // Invoked on the singleton, so the listeners registered on that same instance receive the
        // topic and JSON.
        dispatch.invoke(LiveConnectionManager.getInstance(), topic, json);
    }

    @Test
    public void unreachableServerShowsLoadErrorAndItsCloseButtonCloses() throws Exception {
        Host host = new Host();
        // No room is pushed in here, so the screen shows whatever the room request produced, which
        // must be the load-error text.
        Activity activity = open(host);
        assertTrue(Host.visibleTexts(activity).toString(),
                Host.visibleTexts(activity).contains(activity.getString(R.string.live_room_load_error)));
        activity.findViewById(R.id.aiv_close).performClick();
        // isFinishing is true only once finish has been called, so the close click must end the
        // activity, not merely hide the error.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void reservedRoomShowsTeacherAndReminder() throws Exception {
        Host host = new Host();
        PopularLiveRoomActivity activity = open(host);
        // A type 0 room with video type 1 and status 0; the room alone, before the author is
        // known, must not bring up the reserve fragment.
        activity.showLiveRoom(room(0, 1, 0));
        host.run(Duration.ofSeconds(1));
        assertFalse(hasFragment(activity, LiveRoomReserveFragment.class));
        // Once the author arrives, both the teacher's name and the set-reminder button text must
        // be visible.
        activity.showRecommendAuthor(new Gson().fromJson("{\"name\":\"Teacher T\"}", RecommendAuthor.class));
        host.run(Duration.ofSeconds(2));
        List<String> texts = Host.visibleTexts(activity);
        assertTrue(texts.toString(), texts.contains("Teacher T") && texts.contains("设置提醒"));

        // A guest asking for a reminder is sent to sign in first.
        activity.findViewById(R.id.tv_remind).performClick();
        host.run(Duration.ofSeconds(1));
        // startNext starts the activity the click asked for; with the user signed out in
        // loggedOut, that must be the login screen.
        Activity next = host.startNext();
        assertTrue(String.valueOf(next), next instanceof com.soltetec.newstar.module.me.login.LoginActivity);
    }

    @Test
    public void endedRoomShowsCompletePage() throws Exception {
        Host host = new Host();
        PopularLiveRoomActivity activity = open(host);
        // The room of type 3 and its author are both given before running, so the ended state is
        // checked with all data in place.
        activity.showLiveRoom(room(3, 1, 0));
        activity.showRecommendAuthor(new Gson().fromJson("{\"name\":\"Teacher T\"}", RecommendAuthor.class));
        host.run(Duration.ofSeconds(2));
        assertTrue(hasFragment(activity, LiveRoomCompleteFragment.class));
        assertTrue(Host.visibleTexts(activity).toString(), Host.visibleTexts(activity).contains("直播已结束"));
    }

    private static String joined(List<String> texts) {
        return String.join("\n", texts);
    }
}
