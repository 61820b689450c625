/*
 * Drives a live-room listener through the connection manager: the listener names its topic and the
 * events it wants, the manager delivers dispatched payloads for subscribed topics, and each
 * payload's cmd picks the listener's typed callback. Each callback records what it got and whether
 * it ran on the main looper, and unsubscribing ends delivery.
 */
package com.sina.ggt.mqttprovider.live;

import android.os.Looper;

import com.sina.ggt.httpprovider.data.NewLiveComment;
import com.sina.ggt.mqttprovider.listener.LiveRoomMessageListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Live room pushes of a subscribed topic reach the room's listener as typed messages, on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class LiveMessageTest {

    @Test
    public void roomMessagesOfTheTopicAndItsEventsReachTheListener() {
        List<String> seen = new ArrayList<>();
        LiveRoomMessageListener listener = new LiveRoomMessageListener() {
            @Override
            protected void onMessage(NewLiveComment comment) {
                seen.add("comment " + comment.getContent() + (Looper.myLooper() == Looper.getMainLooper() ? " on main" : ""));
            }

            @Override
            protected void onlineCountChanged(int viewerCount) {
                seen.add("online " + viewerCount);
            }
        };
        String topic = Topic.getTopicClient("ch1", "r9");
        assertEquals("live/client/ch1/r9", topic);
        listener.addTopics(topic);
        // Only these two events are wanted, so the roominfo payload below is dropped, along with
        // the unparsable text and the push for room other, which no listener subscribed to.
        listener.addEvents(Event.MESSAGE, Event.USER_COUNT);
        LiveConnectionManager manager = LiveConnectionManager.getInstance();
        manager.subscribe(listener, topic);

        manager.dispatch(topic, "{\"cmd\":\"message\",\"data\":{\"message\":\"hello\"}}");
        manager.dispatch(topic, "{\"cmd\":\"userCount\",\"data\":{\"onlineUserCount\":42}}");
        manager.dispatch(topic, "{\"cmd\":\"roominfo\",\"data\":{}}");
        manager.dispatch(topic, "not json");
        manager.dispatch(Topic.getTopicClient("ch1", "other"), "{\"cmd\":\"message\",\"data\":{\"message\":\"x\"}}");
        // Idling the main looper runs any delivery the manager posted there before the list is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("comment hello on main", "online 42"), seen);

        manager.unsubscribe(listener, topic);
        // After unsubscribe this count push must not arrive, so the list keeps its two entries.
        manager.dispatch(topic, "{\"cmd\":\"userCount\",\"data\":{\"onlineUserCount\":1}}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, seen.size());
    }
}
