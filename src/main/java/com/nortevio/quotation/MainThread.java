package com.nortevio.quotation;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs listener callbacks on the main thread, right away when already there.
 */
final class MainThread {
    private static Handler handler;

    private MainThread() {
    }

    static void run(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
            return;
        }
        synchronized (MainThread.class) {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
        }
        handler.post(runnable);
    }
}
