/*
 * Connects a ClearConstraintLayout's swipes to hiding and showing a set of registered views, and
 * remembers which ones it hid so only those come back. The cleared flag makes repeated swipes in
 * the same direction do nothing. The listener is told after each change.
 */
package com.soltetec.newstar.base.support.widget.clearscreenhelper

import android.content.Context
import android.view.View

/**
 * Hides the registered views when the root is swiped right and shows them again on a swipe left.
 */
class ClearScreenHelper(private val context: Context?, root: ClearConstraintLayout) {

    /**
     * A set, so adding a view twice registers it once.
     */
    private val clearViews = LinkedHashSet<View>()
    private var listener: ClearScreenListener? = null
    private val hiddenViews = ArrayList<View>()
    private var cleared = false

    init {
        root.swipeListener = object : ClearConstraintLayout.OnSwipeListener {
            override fun onSwipe(toRight: Boolean) {
                if (toRight) clearScreen() else restoreScreen()
            }
        }
    }

    fun addClearViews(vararg views: View?) {
        views.filterNotNull().forEach { clearViews.add(it) }
    }

    fun unregisterView(view: View?) {
        if (view != null) {
            clearViews.remove(view)
        }
    }

    fun setOnClearScreenListener(listener: ClearScreenListener?) {
        this.listener = listener
    }

    fun clearScreen() {
        if (cleared) {
            return
        }
        cleared = true
        // Only views showing now are hidden, so restoring leaves views that were already hidden.
        clearViews.filter { it.visibility == View.VISIBLE }.forEach {
            hiddenViews.add(it)
            // The view fades out over 200 ms and then becomes INVISIBLE, keeping its layout space.
            it.animate().alpha(0f).setDuration(200).withEndAction { it.visibility = View.INVISIBLE }
        }
        listener?.onClearScreen()
    }

    fun restoreScreen() {
        if (!cleared) {
            return
        }
        cleared = false
        // Views unregistered while the screen is cleared are not shown again.
        hiddenViews.filter { clearViews.contains(it) }.forEach {
            // The view is made visible before fading in so that the animation can be seen.
            it.visibility = View.VISIBLE
            it.animate().alpha(1f).setDuration(200)
        }
        hiddenViews.clear()
        listener?.onRestoreScreen()
    }
}
