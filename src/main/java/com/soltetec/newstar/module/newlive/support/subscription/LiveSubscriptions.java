/*
 * Static factories that attach a live listener to one channel and room topic. Each one builds the
 * topic string, registers that topic and a set of event names on the listener, and wraps the topic
 * and listener in a LiveSubscription. It then subscribes through the shared LiveConnectionManager
 * instance and returns the wrapper. The methods differ only in the event names they register and,
 * for scripts, in how the topic is built.
 */
package com.soltetec.newstar.module.newlive.support.subscription;

import com.sina.ggt.mqttprovider.live.Event;
import com.sina.ggt.mqttprovider.live.LiveConnectionManager;
import com.sina.ggt.mqttprovider.live.LiveMessageListener;
import com.sina.ggt.mqttprovider.live.LiveSubscription;
import com.sina.ggt.mqttprovider.live.Topic;

public class LiveSubscriptions {

    public static LiveSubscription subscribeRoomMessages(String channelName, String roomId, LiveMessageListener liveMessageListener) {
        String topic = Topic.getTopicClient(channelName, roomId);
        liveMessageListener.addTopics(topic);
        // "sendgift" is a raw string, not an Event constant. LiveMessageDispatcher has no branch
        // for it, so a dispatcher listener ignores gift messages.
        liveMessageListener.addEvents(Event.MESSAGE, Event.DELETE,
                Event.DELINTERACT, Event.USER_COUNT,
                Event.ROOM_PERIOD_DYNAMIC, "sendgift");
        LiveSubscription subscription = new LiveSubscription();
        subscription.add(topic);
        subscription.setListener(liveMessageListener);
        // Subscribing comes last, so the listener already holds its topic and events before the
        // connection can deliver anything.
        LiveConnectionManager.getInstance().subscribe(liveMessageListener, topic);
        return subscription;
    }

    public static LiveSubscription subscribeGifts(String channelName, String roomId, LiveMessageListener liveMessageListener) {
        String topic = Topic.getTopicClient(channelName, roomId);
        liveMessageListener.addTopics(topic);
        // Registers only the gift event on the same room topic that subscribeRoomMessages uses.
        liveMessageListener.addEvents("sendgift");
        LiveSubscription subscription = new LiveSubscription();
        subscription.add(topic);
        subscription.setListener(liveMessageListener);
        LiveConnectionManager.getInstance().subscribe(liveMessageListener, topic);
        return subscription;
    }

    public static LiveSubscription subscribeRoomInfo(String channelName, String roomId, LiveMessageListener liveMessageListener) {
        String topic = Topic.getTopicClient(channelName, roomId);
        liveMessageListener.addTopics(topic);
        // USER_COUNT is also registered by subscribeRoomMessages, so a listener used for both
        // calls gets that event through either subscription.
        liveMessageListener.addEvents(Event.ROOMINFO, Event.USER_COUNT);
        LiveSubscription subscription = new LiveSubscription();
        subscription.add(topic);
        subscription.setListener(liveMessageListener);
        LiveConnectionManager.getInstance().subscribe(liveMessageListener, topic);
        return subscription;
    }

    public static LiveSubscription subscribeScript(String channelName, String roomId, LiveMessageListener liveMessageListener) {
        // Script events use a topic built with the "script" prefix, separate from the room topic
        // the other factories share.
        String topic = Topic.getTopicClientInfo("script", channelName, roomId);
        liveMessageListener.addTopics(topic);
        liveMessageListener.addEvents(Event.SCRIPT);
        LiveSubscription subscription = new LiveSubscription();
        subscription.add(topic);
        subscription.setListener(liveMessageListener);
        LiveConnectionManager.getInstance().subscribe(liveMessageListener, topic);
        return subscription;
    }
}
