/*
 * Passes each of the four gesture events on to every registered callback in insertion order, so
 * one chart's touches can drive the others. While paused, events are dropped rather than queued.
 */
package com.nortevio.stock.chart.listener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the gestures of several chart views on to every added callback, unless paused.
 */
public class ChartGestureManager implements ChartGestureListener {
    /**
     * Copy-on-write, so a callback may add or remove listeners during dispatch without breaking
     * the loop; a running loop sees the list as it was when it began.
     */
    private final List<ChartGestureCallback> listeners = new CopyOnWriteArrayList<>();
    private boolean paused;

    public void addListener(ChartGestureCallback listener) {
        // Null and duplicate callbacks are ignored, so each callback is called at most once per
        // event.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ChartGestureCallback listener) {
        listeners.remove(listener);
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isPaused() {
        return paused;
    }

    @Override
    public void onShowHighLight() {
        if (paused) return;
        for (ChartGestureCallback listener : listeners) {
            listener.onShowHighLight();
        }
    }

    @Override
    public void onHideHighLight() {
        if (paused) return;
        for (ChartGestureCallback listener : listeners) {
            listener.onHideHighLight();
        }
    }

    @Override
    public void onGestureStart() {
        if (paused) return;
        for (ChartGestureCallback listener : listeners) {
            listener.onGestureStart();
        }
    }

    @Override
    public void onGestureEnd() {
        if (paused) return;
        for (ChartGestureCallback listener : listeners) {
            listener.onGestureEnd();
        }
    }
}
