package com.nortevio.notification.navigation;

import android.content.Context;
import android.content.Intent;

/**
 * Turns an intent carrying a navigation message (from a notification, a link or a push) into
 * where the app should go.
 */
public abstract class NavigationRouter {

    public abstract NavigationResult route(Context context, Intent intent);

    /**
     * The destination of the intent; null for no intent.
     */
    public NavigationResult resolveIntent(Context context, Intent intent) {
        if (intent == null) {
            return null;
        }
        return route(context, intent);
    }
}
