/*
 * Subscribes a listener to a live room's client topic through the shared LiveConnectionManager. It
 * returns a LiveSubscription that holds the topic and the listener.
 */
package com.soltetec.newstar.liveroom.subscription

import com.sina.ggt.mqttprovider.live.Event
import com.sina.ggt.mqttprovider.live.LiveConnectionManager
import com.sina.ggt.mqttprovider.live.LiveMessageListener
import com.sina.ggt.mqttprovider.live.LiveSubscription
import com.sina.ggt.mqttprovider.live.Topic

class LiveTopicSubscriber {

    companion object {

        /**
         * Listens for chat messages, user counts, room and period changes, push info, red
         * envelopes and "sendgift".
         */
        fun subscribe(roomId: String, periodNo: String, listener: LiveMessageListener<*>): LiveSubscription {
            val topic = Topic.getTopicClient(roomId, periodNo)
            listener.addTopics(topic)
            // Topic and event names are registered on the listener before the subscription starts.
            listener.addEvents(Event.MESSAGE, Event.USER_COUNT, Event.ROOM_PERIOD_DYNAMIC, Event.ROOMPUSHINFO, Event.RED_ENVELOPE, "sendgift")
            return subscribeTopic(listener, topic)
        }

        private fun subscribeTopic(listener: LiveMessageListener<*>, topic: String): LiveSubscription {
            // The subscription records the topic and listener, then subscribes through the
            // connection manager singleton.
            return LiveSubscription().apply {
                add(topic)
                this.listener = listener
                LiveConnectionManager.getInstance().subscribe(listener, topic)
            }
        }

        /**
         * Uses the same topic as subscribe but registers only the ROOMINFO event.
         */
        fun subscribeRoomInfo(roomId: String, periodNo: String, listener: LiveMessageListener<*>): LiveSubscription {
            val topic = Topic.getTopicClient(roomId, periodNo)
            listener.addTopics(topic)
            listener.addEvents(Event.ROOMINFO)
            return subscribeTopic(listener, topic)
        }
    }
}
