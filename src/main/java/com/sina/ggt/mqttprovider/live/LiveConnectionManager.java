/*
 * Keeps a registry from topic to listeners and one MQTT client that all topics share, built on
 * first use. subscribe and unsubscribe change the registry on the calling thread and then queue
 * the network work on a single daemon worker thread, so connect, subscribe and unsubscribe reach
 * the client one at a time, in the order they were queued. Incoming payloads arrive through the
 * client callback, are parsed by dispatch and posted to the main thread. There, each listener's
 * deliver filters them again by its own topics and cmd events. A reconnect inside ensureConnected
 * resubscribes every topic still in the registry.
 */
package com.sina.ggt.mqttprovider.live;

import android.os.Handler;
import android.os.Looper;

import com.nortevio.domain.DomainUtil;
import com.nortevio.logutil.Logger;
import com.sina.ggt.domain.config.ServerType;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The one MQTT connection of the live rooms (server ServerType.MQTT). Listeners are kept per
 * topic; a topic is subscribed while it has a listener. Messages are JSON and reach the listeners
 * on the main thread. Connecting and subscribing run on a background thread; a lost connection
 * reconnects on the next subscribe.
 */
public class LiveConnectionManager {
    private static final LiveConnectionManager INSTANCE = new LiveConnectionManager();
    private static final String TAG = "LiveConnectionManager";

    /**
     * unsubscribe removes a topic's entry once its list is empty. CopyOnWriteArrayList lets
     * dispatch iterate on the main thread while other threads add or remove listeners.
     */
    private final Map<String, List<LiveMessageListener>> listeners = new ConcurrentHashMap<>();
    /**
     * One thread, so the queued tasks use the client one after another. As a daemon thread it does
     * not keep the process alive.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "live-mqtt");
        thread.setDaemon(true);
        return thread;
    });
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Generated once for the singleton, so every connect it makes uses the same client id.
     */
    private final String clientId = "android_" + UUID.randomUUID().toString().replace("-", "");
    /**
     * Created by the first ensureConnected and reused after that; read and written only inside
     * tasks on the worker thread.
     */
    private MqttClient client;

    private LiveConnectionManager() {
    }

    public static LiveConnectionManager getInstance() {
        return INSTANCE;
    }

    public void subscribe(LiveMessageListener listener, String topic) {
        if (listener == null || topic == null) {
            return;
        }
        List<LiveMessageListener> topicListeners = listeners.get(topic);
        if (topicListeners == null) {
            topicListeners = new CopyOnWriteArrayList<>();
            listeners.put(topic, topicListeners);
        }
        // A listener added twice to one topic is kept once, so it gets each message once.
        if (!topicListeners.contains(listener)) {
            topicListeners.add(listener);
        }
        // The subscribe is sent even if the topic is already subscribed. QoS 0 is at-most-once
        // delivery. A failed connect is only logged and the listener stays registered, so the next
        // subscribe retries the connect and resubscribes this topic as well.
        worker.execute(() -> {
            try {
                ensureConnected().subscribe(topic, 0);
            } catch (MqttException | RuntimeException e) {
                Logger.log(TAG, "subscribe " + topic + " failed: " + e.getMessage());
            }
        });
    }

    public void unsubscribe(LiveMessageListener listener, String topic) {
        List<LiveMessageListener> topicListeners = listeners.get(topic);
        if (topicListeners == null) {
            return;
        }
        topicListeners.remove(listener);
        // Other listeners still need the topic, so it stays subscribed.
        if (!topicListeners.isEmpty()) {
            return;
        }
        // Removed before the broker unsubscribe runs, so dispatch drops any message for this topic
        // that arrives in between.
        listeners.remove(topic);
        worker.execute(() -> {
            try {
                // Without a connection there is nothing to unsubscribe. The next connect uses a
                // clean session and a registry that no longer holds the topic.
                if (client != null && client.isConnected()) {
                    client.unsubscribe(topic);
                }
            } catch (MqttException e) {
                Logger.log(TAG, "unsubscribe " + topic + " failed: " + e.getMessage());
            }
        });
    }

    /**
     * Called only from subscribe's worker task, so it never runs twice at once.
     */
    private MqttClient ensureConnected() throws MqttException {
        if (client == null) {
            // The broker address comes from DomainUtil for ServerType.MQTT. MemoryPersistence
            // keeps in-flight message state in memory only.
            client = new MqttClient(DomainUtil.getBaseUrl(ServerType.MQTT), clientId, new MemoryPersistence());
            client.setCallback(new MqttCallback() {
                @Override
                public void connectionLost(Throwable cause) {
                    // Does not reconnect or clear the registry, so the topics survive for the
                    // resubscribe loop in ensureConnected.
                    Logger.log(TAG, "connection lost: " + (cause != null ? cause.getMessage() : ""));
                }

                @Override
                public void messageArrived(String topic, MqttMessage message) {
                    // Runs on the client's callback thread, not the worker. Payload bytes are
                    // decoded as UTF-8 before parsing.
                    dispatch(topic, new String(message.getPayload(), Charset.forName("UTF-8")));
                }

                @Override
                public void deliveryComplete(IMqttDeliveryToken token) {
                }
            });
        }
        if (!client.isConnected()) {
            MqttConnectOptions options = new MqttConnectOptions();
            // With a clean session the broker keeps no subscriptions between connects, so the loop
            // below has to resubscribe.
            options.setCleanSession(true);
            // Both values are in seconds: a 10 second connect timeout and a 30 second keep-alive.
            options.setConnectionTimeout(10);
            options.setKeepAliveInterval(30);
            // Blocks the worker until connected. A failure throws MqttException, which the
            // subscribe task logs.
            client.connect(options);
            // Topics kept across a lost connection are subscribed again.
            for (String topic : listeners.keySet()) {
                client.subscribe(topic, 0);
            }
        }
        return client;
    }

    /**
     * Hands a message of the topic to its listeners on the main thread; text that is not a JSON
     * object is dropped.
     */
    void dispatch(String topic, String payload) {
        final JSONObject json;
        try {
            json = new JSONObject(payload);
        } catch (JSONException e) {
            Logger.log(TAG, "not json on " + topic);
            return;
        }
        // The list object is fetched now but iterated only when the post runs. Listeners added or
        // removed in between are therefore seen as they are at that moment.
        List<LiveMessageListener> topicListeners = listeners.get(topic);
        if (topicListeners == null || topicListeners.isEmpty()) {
            return;
        }
        // Every listener receives the same JSONObject instance.
        mainHandler.post(() -> {
            for (LiveMessageListener listener : topicListeners) {
                // deliver filters again by this listener's topics and events, so a listener
                // registered here still ignores topics it did not add with addTopics.
                listener.deliver(topic, json);
            }
        });
    }
}
