/*
 * A process-wide singleton that keeps at most one full screen container; isFullScreen just checks
 * whether that container exists. enterFullScreen builds the container with a fresh YtxPlayerView
 * and attaches it to the activity's content view. It then switches to landscape and hands both
 * views to the full screen listener, which fills the player. exitFullScreen detaches the
 * container, returns to portrait and notifies each exit listener. The listener fields and list
 * have no locking.
 */
package com.sina.ggt.ytxplayer.player;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a video full screen in a container on top of the activity's content. The full screen
 * listener fills the new player view; exit listeners learn when the container is gone.
 */
public class FullScreenPlayerManager {
    private static final FullScreenPlayerManager INSTANCE = new FullScreenPlayerManager();

    /**
     * Keeps registration order and holds each listener once.
     */
    private final List<ExitFullScreenListener> exitListeners = new ArrayList<>();
    /**
     * There is a single listener; setting another replaces the previous one.
     */
    private FullScreenListener fullScreenListener;
    /**
     * Non-null exactly while full screen; the full screen state is just whether this field is set.
     */
    private FrameLayout container;

    public interface FullScreenListener {
        void onCreatedFullScreenPlayerView(FrameLayout container, YtxPlayerView playerView, int index);
    }

    public interface ExitFullScreenListener {
        void onAfterExitFullScreen();
    }

    private FullScreenPlayerManager() {
    }

    public static FullScreenPlayerManager getInstance() {
        return INSTANCE;
    }

    public void setFullScreenListener(FullScreenListener listener) {
        this.fullScreenListener = listener;
    }

    public void addExitFullScreenListener(ExitFullScreenListener listener) {
        if (listener != null && !exitListeners.contains(listener)) {
            exitListeners.add(listener);
        }
    }

    public void removeExitFullScreenListener(ExitFullScreenListener listener) {
        exitListeners.remove(listener);
    }

    public void clearExitFullScreenListeners() {
        exitListeners.clear();
    }

    public boolean isFullScreen() {
        return container != null;
    }

    /**
     * Opens the full screen container in landscape with a new player view for the item at index.
     */
    public void enterFullScreen(Activity activity, int index) {
        // A second enter while already full screen is ignored, so only one container is on screen
        // at a time.
        if (activity == null || container != null) {
            return;
        }
        // The container is added as the last child of the content root, so it is drawn above the
        // views already there.
        ViewGroup content = activity.findViewById(android.R.id.content);
        container = new FrameLayout(activity);
        container.setBackgroundColor(Color.BLACK);
        YtxPlayerView playerView = new YtxPlayerView(activity);
        container.addView(playerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        content.addView(container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        // Sensor landscape lets the device use either landscape side.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        // Called after the views are attached and the orientation is requested. index is passed
        // through unchanged, so the listener can find the item to play.
        if (fullScreenListener != null) {
            fullScreenListener.onCreatedFullScreenPlayerView(container, playerView, index);
        }
    }

    /**
     * Closes the full screen container, if open, and returns to portrait.
     */
    public void exitFullScreen(Activity activity) {
        if (container == null) {
            return;
        }
        // If something else already detached the container, only the state is reset.
        ViewGroup parent = (ViewGroup) container.getParent();
        if (parent != null) {
            parent.removeView(container);
        }
        // Cleared before the listeners are notified, so they see isFullScreen return false.
        container = null;
        if (activity != null) {
            // Always forces portrait, not the orientation the activity had before entering.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Iterates a copy, so a listener can remove itself or others during the callback without a
        // ConcurrentModificationException.
        for (ExitFullScreenListener listener : new ArrayList<>(exitListeners)) {
            listener.onAfterExitFullScreen();
        }
    }
}
