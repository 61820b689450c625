/*
 * Holds one process-wide queue of dialogs and shows them one at a time. add stores a dialog and at
 * once calls showNext, which takes the head only while the queue is not paused. QueuedDialog sets
 * the paused flag, so a queued dialog on screen holds back the rest until it is dismissed.
 */
package com.soltetec.newstar.support;

import com.nortevio.logutil.Logger;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class DialogQueue {

    private static DialogQueue instance = new DialogQueue();

    BlockingQueue<QueuedDialog> queue = new LinkedBlockingQueue<>();

    private boolean paused = false;

    private DialogQueue() {

    }

    public static DialogQueue getInstance() {
        return instance;
    }

    public void add(QueuedDialog dialog) {
        putDialog(dialog);
        showNext();
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    private void putDialog(QueuedDialog dialog) {
        try {
            queue.put(dialog);
        } catch (InterruptedException e) {
            Logger.logException(e);
        }
    }

    public void showNext() {
        try {
            if (!paused) {
                // Waits at most one millisecond; an empty queue gives null, and a polled dialog
                // that is already showing leaves the queue without being shown again.
                QueuedDialog dialog = queue.poll(1L, TimeUnit.MILLISECONDS);
                if (dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }
            }
        } catch (InterruptedException e) {
            Logger.logException(e);
        }
    }
}
