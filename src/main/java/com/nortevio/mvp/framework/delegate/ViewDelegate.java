package com.nortevio.mvp.framework.delegate;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;

import com.nortevio.mvp.framework.core.LifecycleDelegate;

/**
 * A view delegate that also hears the host's start and stop.
 */
public abstract class ViewDelegate<T> extends LifecycleDelegate<T> {

    @Override
    protected void onHostLifecycleEvent(Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_START) {
            onStart();
        } else if (event == Lifecycle.Event.ON_STOP) {
            onStop();
        }
    }

    public void onStart() {
    }

    public void onStop() {
    }

    /**
     * The activity the delegate is attached in, or null before it is attached.
     */
    public Activity getActivity() {
        return getHostActivity();
    }
}
