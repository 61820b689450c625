/*
 * Narrows application-wide lifecycle callbacks to a single activity and forwards that activity's
 * resume and pause to the subclass. The caller must register the object with the Application;
 * nothing here registers it.
 */
package com.nortevio.ytxemotionkeyboard;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Activity lifecycle callbacks for one activity: onActivityChanged runs whenever that activity is
 * resumed or paused, and the callbacks unregister themselves when it is destroyed.
 */
public abstract class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {
    /**
     * Compared by reference, so a recreated instance of the same activity class, after a rotation
     * for example, does not match.
     */
    private final Activity activity;

    public ActivityCallbacks(Activity activity) {
        this.activity = activity;
    }

    public abstract void onActivityChanged();

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity == this.activity) {
            onActivityChanged();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity == this.activity) {
            onActivityChanged();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity == this.activity) {
            // After this the object gets no more callbacks, so it cannot serve a later activity.
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }
}
