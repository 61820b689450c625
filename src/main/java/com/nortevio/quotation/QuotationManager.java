package com.nortevio.quotation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells listeners when quote data was updated and when the server clock was synchronised.
 * Callbacks run on the main thread.
 */
public class QuotationManager {

    public interface Listener {
        void onTimeUpdate(QuoteMessage.TimeUpdate timeUpdateMsg);

        void onTimeSync(String lastUpdateTime, String timeLine, TimeSync timeSync);
    }

    private static volatile QuotationManager instance;

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private volatile TimeSync timeSync;
    private volatile String lastUpdateTime;

    public static QuotationManager getInstance() {
        if (instance == null) {
            synchronized (QuotationManager.class) {
                if (instance == null) {
                    instance = new QuotationManager();
                }
            }
        }
        return instance;
    }

    public void addListener(Listener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public TimeSync getTimeSync() {
        return timeSync;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void notifyTimeUpdate(final QuoteMessage.TimeUpdate timeUpdate) {
        if (timeUpdate == null) {
            return;
        }
        lastUpdateTime = timeUpdate.time;
        final List<Listener> targets = new ArrayList<>(listeners);
        MainThread.run(() -> {
            for (Listener listener : targets) {
                listener.onTimeUpdate(timeUpdate);
            }
        });
    }

    public void syncTime(final String lastUpdateTime, final String timeLine, final TimeSync timeSync) {
        this.timeSync = timeSync;
        this.lastUpdateTime = lastUpdateTime;
        final List<Listener> targets = new ArrayList<>(listeners);
        MainThread.run(() -> {
            for (Listener listener : targets) {
                listener.onTimeSync(lastUpdateTime, timeLine, timeSync);
            }
        });
    }
}
