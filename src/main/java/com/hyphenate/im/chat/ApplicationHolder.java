package com.hyphenate.im.chat;

import android.content.Context;

/**
 * What the chat module keeps of its host app: the application context and the app's IM service,
 * both set by the application when it starts.
 */
public final class ApplicationHolder {
    public static Context context;
    /**
     * The host app's IM service object, handed over by the application at start.
     */
    public static Object imSrv;

    private ApplicationHolder() {
    }

    public static Context getContext() {
        return context;
    }
}
