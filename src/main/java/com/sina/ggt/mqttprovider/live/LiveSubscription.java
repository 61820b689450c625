/*
 * Collects the topics of one listener so a caller can end them together. unSubscribe passes each
 * topic to LiveConnectionManager and then resets the object so it can be reused.
 */
package com.sina.ggt.mqttprovider.live;

import java.util.ArrayList;
import java.util.List;

/**
 * The topics one listener was subscribed to; unSubscribe ends them all.
 */
public class LiveSubscription {
    private final List<String> topics = new ArrayList<>();
    private LiveMessageListener listener;

    public void add(String topic) {
        if (topic != null && !topics.contains(topic)) {
            topics.add(topic);
        }
    }

    public LiveMessageListener getListener() {
        return listener;
    }

    public void setListener(LiveMessageListener listener) {
        this.listener = listener;
    }

    public void unSubscribe() {
        if (listener != null) {
            for (String topic : topics) {
                LiveConnectionManager.getInstance().unsubscribe(listener, topic);
            }
        }
        // Cleared even when no listener was set, so a later setListener starts with no topics.
        topics.clear();
        listener = null;
    }
}
