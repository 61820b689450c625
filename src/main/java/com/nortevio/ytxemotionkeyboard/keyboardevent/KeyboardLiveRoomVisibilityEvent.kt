/*
 * Reports soft keyboard open and close for an activity. On each global layout it compares the real
 * screen height with the height of the window's visible frame. ON_START attaches the layout
 * listener 150 ms later, and ON_STOP detaches it and sets blocked so layouts arriving in quick
 * succession are dropped. A generation counter cancels a delayed attach if stop or another start
 * comes first. The callback fires only when the open state changes.
 */
package com.nortevio.ytxemotionkeyboard.keyboardevent

import android.app.Activity
import android.graphics.Rect
import android.os.Handler
import android.os.SystemClock
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.nortevio.ytxemotionkeyboard.ActivityCallbacks
import com.soltetec.newstar.base.support.util.DensityUtils

class KeyboardLiveRoomVisibilityEvent(
    val activity: Activity,
    private val visibilityCallback: ((isOpen: Boolean) -> Unit)?
) :
    LifecycleObserver {
    /**
     * Height difference, in dp, above which the keyboard counts as open.
     */
    private val thresholdDp: Int = 100

    /**
     * Gates the listener so layouts that arrive after stop are ignored.
     */
    private var running = false
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    /**
     * Holds the time of the latest layout seen, which the debounce measures against.
     */
    private var startTime: Long = 0
    private val debounceMillis = 60 // ms
    private var lastLayoutTime: Long = 0
    private var blocked = false
    /**
     * Each start or stop bumps this, so only the latest pending attach can run.
     */
    private var startGeneration = 0

    init {
        // This call also stores layoutListener, which start and stop use.
        val visibilityHelper = createVisibilityHelper(activity, visibilityCallback)
        val app = activity.application
        app.registerActivityLifecycleCallbacks(object : ActivityCallbacks(activity) {
            override fun onActivityChanged() {
                visibilityHelper?.refresh()
            }
        })
        startTime = SystemClock.elapsedRealtime()
    }

    /**
     * Creates and configures a visibility helper to send events into the [visibilityCallback] function
     * and returns it.
     */
    private fun createVisibilityHelper(
        activity: Activity?,
        callback: ((isOpen: Boolean) -> Unit)?
    ): VisibilityHelper? {
        if (activity == null) {
            throw NullPointerException("Parameter:activity must not be null")
        }
        val root = findRootView(activity)
        val listener =
            object : ViewTreeObserver.OnGlobalLayoutListener {
                var lastVisible = false
                val rect = Rect()
                // Computed once. For example, 100 dp at density 3.0 gives 300 px.
                val thresholdPx = Math.round(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        thresholdDp.toFloat(),
                        activity.applicationContext.resources.displayMetrics
                    )
                )

                override fun onGlobalLayout() {
                    if (!running) {
                        return
                    }
                    lastLayoutTime = SystemClock.elapsedRealtime()
                    // After stop sets blocked, any layout within 60 ms of the previous one is
                    // dropped and restarts that window, until a later layout clears blocked.
                    if (blocked) {
                        // debounce
                        if (lastLayoutTime - startTime < debounceMillis) {
                            startTime = lastLayoutTime
                            return
                        } else {
                            blocked = false
                        }
                    }
                    startTime = lastLayoutTime
                    root.getWindowVisibleDisplayFrame(rect)
                    val androidDeviceSize = DensityUtils.getRealScreenSize(activity)
                    // The second element of getRealScreenSize is used as the height. For example,
                    // 2400 minus a visible frame of 1500 gives 900, which is above 300 and counts
                    // as open. With the keyboard closed, the difference must stay under the
                    // threshold.
                    val heightDiff: Int = androidDeviceSize[1] - rect.height()
                    val isVisible = heightDiff > thresholdPx
                    // lastVisible starts false, so the first callback comes only once the keyboard
                    // shows.
                    if (isVisible == lastVisible) {
                        return
                    }
                    lastVisible = isVisible
                    if (running) {
                        callback?.invoke(isVisible)
                    }
                }
            }
        layoutListener = listener
        return ViewTreeVisibilityHelper(activity, listener)
    }

    private fun findRootView(activity: Activity): View {
        val content = activity.findViewById<View>(android.R.id.content) as ViewGroup
        // The listener attaches to the first child of the content view, not to the content view
        // itself.
        return content.getChildAt(0)
    }

    /**
     * Gets called when the lifecycle reaches ON_START.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun start() {
        // The delayed task remembers this value and runs only if no start or stop came in between.
        val generation = ++startGeneration
        Handler().postDelayed(
            {
                if (generation != startGeneration) return@postDelayed
                running = true
                // Resets the debounce reference so the first layout after attaching is measured
                // from now.
                startTime = SystemClock.elapsedRealtime()
                findRootView(activity).viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
            },
            150 //延迟添加布局监听
        )
    }

    /**
     * Gets called when the lifecycle reaches ON_STOP.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun stop() {
        running = false
        // Cancels an attach posted less than 150 ms ago, so the listener is not added after stop.
        startGeneration++
        blocked = true
        findRootView(activity).viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
    }
}
