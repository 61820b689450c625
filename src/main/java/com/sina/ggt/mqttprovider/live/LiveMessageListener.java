package com.sina.ggt.mqttprovider.live;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Receives the live messages of the topics it was added for. A message goes to
 * onMessageReceived; by default that passes the ones of its topics and events ("cmd") on to
 * onMessage.
 */
public abstract class LiveMessageListener<T> {
    private final Set<String> topics = new CopyOnWriteArraySet<>();
    private final Set<String> events = new CopyOnWriteArraySet<>();

    public void addTopics(String... topics) {
        this.topics.addAll(Arrays.asList(topics));
    }

    public void addEvents(String... events) {
        this.events.addAll(Arrays.asList(events));
    }

    public Set<String> getTopics() {
        return topics;
    }

    /**
     * A message of one of this listener's topics whose cmd is one of its events; with no events
     * added, every cmd counts.
     */
    protected boolean shouldProcess(String topic, JSONObject jsonObject) {
        if (jsonObject == null || !topics.contains(topic)) {
            return false;
        }
        if (events.isEmpty()) {
            return true;
        }
        try {
            return events.contains(jsonObject.getString("cmd"));
        } catch (JSONException e) {
            return false;
        }
    }

    @SuppressWarnings("unchecked")
    protected void onMessageReceived(String topic, JSONObject jsonObject) {
        if (shouldProcess(topic, jsonObject)) {
            onMessage((T) jsonObject);
        }
    }

    public void onMessage(T message) {
    }

    /**
     * Called by LiveConnectionManager on the main thread.
     */
    void deliver(String topic, JSONObject jsonObject) {
        onMessageReceived(topic, jsonObject);
    }
}
