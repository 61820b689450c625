/*
 * A Dialog that can join the shared DialogQueue: enqueue marks it queued and hands it to the
 * queue, and while queued, show pauses the queue and dismiss unpauses it and shows the next
 * dialog.
 */
package com.soltetec.newstar.support;

import android.app.Dialog;
import android.content.Context;

public class QueuedDialog extends Dialog {

    private Boolean queued = false;

    public QueuedDialog(Context context) {
        super(context);
    }

    public QueuedDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void show() {
        super.show();
        if (queued) {
            DialogQueue.getInstance().setPaused(true);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (queued) {
            DialogQueue.getInstance().setPaused(false);
            DialogQueue.getInstance().showNext();
        }
    }

    public void enqueue() {
        queued = true;
        DialogQueue.getInstance().add(this);
    }
}
