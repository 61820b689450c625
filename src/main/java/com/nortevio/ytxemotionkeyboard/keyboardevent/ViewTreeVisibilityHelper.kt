package com.nortevio.ytxemotionkeyboard.keyboardevent

import android.app.Activity
import android.view.ViewTreeObserver

/**
 * Re-checks the keyboard by running the activity's layout listener again, as if a layout pass had
 * happened; the listener reports only a change.
 */
class ViewTreeVisibilityHelper(
    private val activity: Activity,
    private val listener: ViewTreeObserver.OnGlobalLayoutListener
) : VisibilityHelper {
    override fun refresh() {
        if (!activity.isFinishing) {
            listener.onGlobalLayout()
        }
    }
}
