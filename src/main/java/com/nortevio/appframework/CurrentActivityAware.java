package com.nortevio.appframework;

import android.app.Activity;

/**
 * Implemented by the application to learn which activity is in front. BaseActivity sets itself
 * on resume and clears itself on pause.
 */
public interface CurrentActivityAware {
    void setCurrentActivity(Activity activity);

    void clearCurrentActivity(Activity activity);
}
