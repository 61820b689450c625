package com.soltetec.newstar.base.provider.framework;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import com.nortevio.logutil.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Provide the framework for which clients can know when the app is in the
 * background.
 *
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    public static final String TAG = "com.soltetec.newstar.base.provider.framework.b";

    /**
     * 当应用跳转到下一个界面的时候, ActivityTracker会监听这个事件.
     * 如果没有在时限内通知回到前台, 则认为应用程序进入background.
     */
    private static final long STILL_FOREGROUND_DEBOUNCE = 2500L;

    /**
     * Shared by install and getInstance. The first call creates it and registers it, and later
     * calls return it and ignore their argument.
     */
    private static ActivityTracker instance;


    /**
     * 应用进入前台或后台时的回调
     */
    public interface ForegroundCallback {

        /**
         * Called when app goes foreground.
         */
        void onForeground2();

        /**
         * called when app goes background
         */
        void onBackground2();
    }

    /**
     * A single listener driven only by startedCount crossing between 0 and 1. It is separate from
     * the ForegroundCallback list, with no debounce and no current-activity check.
     */
    public interface ForegroundListener {
        void onForeground();

        void onBackground();
    }

    public interface Subscription {
        void unsubscribe();
    }

    private static class ListenerList {

        /**
         * Copy-on-write lets dispatch iterate while callbacks add or remove listeners. Weak
         * references let an otherwise unreferenced callback be collected and then dropped.
         */
        private List<WeakReference<ForegroundCallback>> listeners = new CopyOnWriteArrayList<WeakReference<ForegroundCallback>>();

        /**
         * Remove all the listeners.
         */
        public void clear() {
            listeners.clear();
        }

        /**
         * 添加一个监听器
         *
         * @param callback the listener to add
         * @return a subscription
         */
        public Subscription add(ForegroundCallback callback) {
            // Only a weak reference is kept. Callers must hold the callback strongly, for example
            // in a field, or it may stop being notified.
            final WeakReference<ForegroundCallback> subscription = new WeakReference<ForegroundCallback>(callback);
            listeners.add(subscription);

            return new Subscription() {
                public void unsubscribe() {
                    remove(subscription);
                }
            };
        }

        private void remove(WeakReference<ForegroundCallback> subscription) {
            // Removes by identity of the WeakReference wrapper. Adding the same callback twice
            // creates two entries, each removed separately.
            listeners.remove(subscription);
        }

        /**
         * Dispatch a state change.
         *
         * @param action the action to dispatch
         */
        public void dispatch(ListenerAction action) {
            // Cleared references are collected here and removed after the loop in one batch.
            List<WeakReference<ForegroundCallback>> garbageCollected = new ArrayList<WeakReference<ForegroundCallback>>();

            for (WeakReference<ForegroundCallback> subscription : listeners) {
                try {
                    ForegroundCallback callback = subscription.get();
                    if (callback != null) {
                        action.invoke(callback );
                    } else {
                        garbageCollected.add(subscription);
                    }
                } catch (Exception e) {
                    // A throwing callback is logged and skipped, and the remaining callbacks still
                    // run.
                    Logger.error(TAG, "Listener threw exception!", e);
                }
            }

            if (!garbageCollected.isEmpty()) {
                listeners.removeAll(garbageCollected);
            }
        }
    }

    private interface ListenerAction {
        void invoke(ForegroundCallback callback);
    }

    /**
     * Notify a listener that we just went to the foreground.
     *
     * @param listener the listener to notify
     */
    private static void notifyForeground(ForegroundCallback listener) {
        listener.onForeground2();
    }

    /**
     * Notify a listener that we just went to the background.
     *
     * @param listener the listener to notify
     */
    private static void notifyBackground(ForegroundCallback listener) {
        listener.onBackground2();
    }

    /**
     * Install the activity tracker so it can report on background state.
     *
     * @param application
     * @return an activity tracker
     */
    public static ActivityTracker install(Application application) {
        // Registers the lifecycle callbacks only once. Later calls ignore the application passed
        // in.
        if (instance == null) {
            // Construction creates a Handler on the calling thread's Looper, so the first call
            // must come from a thread that has one, normally the main thread.
            instance = new ActivityTracker();
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    private static ListenerAction onForegroundAction = new ListenerAction() {
        @Override
        public void invoke(ForegroundCallback callback) {
            notifyForeground(callback);
        }
    };
    private static ListenerAction onBackgroundAction = new ListenerAction() {
        @Override
        public void invoke(ForegroundCallback callback) {
            notifyBackground(callback);
        }
    };

    /**
     * Get the background notification tracker.
     *
     * @param application
     * @return the tracker
     */
    public static ActivityTracker getInstance(Application application) {
        // Same as install: creates and registers on first use.
        if (instance == null) {
            install(application);
        }
        return instance;
    }

    /**
     * 保存WeakReferences the callbacks so we don't leak anything.
     */
    private ListenerList listeners = new ListenerList();

    /**
     * Only one listener. Setting a new one replaces the previous, and null disables it.
     */
    private ForegroundListener foregroundListener;

    /**
     * We use this to execute work on the main thread.
     */
    private Handler handler = new Handler();

    /**
     * pendingRunnable 是 activity 将要进入后台, 但是还没有确定 <p>
     *     当新的activity进入前台, 该runnable停止running.
     * <br/>
     * 一旦该runnable执行, 我们假设应用进入后台.
     */
    private Runnable pendingRunnable;

    /**
     * state transitions.
     *
     * @return a subscription which can be used to unsubscribe.
     */
    public Subscription addListener(ForegroundCallback callback) {
        return listeners.add(callback);
    }

    public void setForegroundListener(ForegroundListener listener) {
        this.foregroundListener = listener;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // NO - OP
    }


    @Override
    public void onActivityResumed(Activity activity) {
        // NO-OP
    }

    /**
     * A pause starts a 2500 ms timer. If no activity starts or stops before it fires, the paused
     * activity decides whether the app went to the background.
     */
    @Override
    public void onActivityPaused(final Activity activity) {
        if (activity.isChangingConfigurations()) {
            // Don't execute a pending runnable, this was a configuration change.
        } else {
            // A delayed notification detects whether the paused activity is quickly replaced by another.
            final WeakReference<Activity> activityRef = new WeakReference<Activity>(activity);
            // Only the latest runnable is remembered for cancelling.
            handler.postDelayed(pendingRunnable = new Runnable() {
                @Override
                public void run() {
                    // If this runs, then the activity that just lost focus was
                    // not just destroyed due to rotation.
                    onPendingBackground(activityRef);
                }
            }, STILL_FOREGROUND_DEBOUNCE);
        }
    }

    private void onPendingBackground(WeakReference<Activity> activityRef) {
        // The activity may have been collected by now. Null never matches in dispatchBackground,
        // so nothing is dispatched.
        dispatchBackground(activityRef.get());
    }

    private boolean isForeground;
    private WeakReference<Activity> currentActivity;
    private int startedCount = 0;

    @Override
    public void onActivityStarted(final Activity activity) {
        // Tracks the most recently started activity. Background is reported only for this one.
        currentActivity = new WeakReference<Activity>(activity);

        // Cancelling the timer here stops a quick switch between activities from counting as
        // background.
        if (pendingRunnable != null) {
            // when a new activity starts, or app comes foreground, cancel pending runnable.
            handler.removeCallbacks(pendingRunnable);
        }

        // 检测是否已经在前台.
        if (!isForeground && activity != null && !activity.isChangingConfigurations()) {
            // Fires only once until dispatchBackground clears isForeground. Later starts just log.
            isForeground = true;
            Logger.info(TAG, "became foreground");
            listeners.dispatch(onForegroundAction);
        } else {
            Logger.debug(TAG, "still foreground");
        }

        // startedCount is starts minus stops. The listener hears onForeground on 0→1 and
        // onBackground on 1→0.
        if (++startedCount == 1) {
            if (foregroundListener != null) {
                foregroundListener.onForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The stop decides directly, so the timer from onPause is no longer needed.
        if (pendingRunnable != null) {
            // the background state is checked right here, cancel pending runnable.
            handler.removeCallbacks(pendingRunnable);
        }

        // Background is reported only when the stopped activity is still the current one, for
        // example pressing home from A. When A opens B, B starts before A stops, so A is no longer
        // current and nothing fires.
        dispatchBackground(activity);

        if (--startedCount == 0) {
            if (foregroundListener != null) {
                foregroundListener.onBackground();
            }
        }
    }

    private void dispatchBackground(Activity activity) {
        if (isForeground) {
            // Compared by identity. A null activity never matches.
            if (activity == currentActivity.get() && activity != null && !activity.isChangingConfigurations()) {
                // we went to the background
                isForeground = false;
                Logger.info(TAG, "went background");
                listeners.dispatch(onBackgroundAction);
            } else {
                Logger.debug(TAG, "still foreground");
            }
        } else {
            Logger.debug(TAG, "still background");
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        // NO-OP
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // NO-OP
    }

    /**
     * Drops all callbacks. Outstanding handles then have nothing left to remove.
     */
    public void clearListeners() {
        listeners.clear();
    }

}
