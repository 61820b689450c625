// Stand-in for StarrySky's progress timer (com.lzx.starrysky): while started, it runs the task
// it is given once a second on the main thread, for screens that show the playing position.
package com.lzx.starrysky.utils;

import android.os.Handler;
import android.os.Looper;

public class TimerTaskManager {

    private static final long PROGRESS_UPDATE_INTERVAL = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable updateProgressTask;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            Runnable task = updateProgressTask;
            if (!running || task == null) {
                return;
            }
            task.run();
            handler.postDelayed(this, PROGRESS_UPDATE_INTERVAL);
        }
    };

    public void setUpdateProgressTask(Runnable task) {
        updateProgressTask = task;
    }

    /** Starts (or restarts) the ticks; the first one runs right away. */
    public void startToUpdateProgress() {
        handler.removeCallbacks(tick);
        running = true;
        handler.post(tick);
    }

    public void stopToUpdateProgress() {
        running = false;
        handler.removeCallbacks(tick);
    }

    /** Stops the ticks and drops the task. */
    public void removeUpdateProgressTask() {
        stopToUpdateProgress();
        updateProgressTask = null;
    }
}
