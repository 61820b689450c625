package com.soltetec.newstar.module.godeye

import android.app.Activity
import androidx.fragment.app.FragmentManager
import com.sina.ggt.sensorsdata.SensorsDataHelper

/**
 * Click tracking of the risk-stock (天眼) screens, plus their share action.
 */
object GodEyeTracker {

    private var entrySource: String = ""

    /** Remembers where the screens were entered from; later events carry it. */
    @JvmStatic
    fun recordEntry(source: String?) {
        entrySource = source ?: ""
    }

    @JvmStatic
    fun track(event: String, stockName: String?) {
        SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
            .withElementContent(event)
            .withParam("stock_name", stockName ?: "")
            .withParam("source", entrySource)
            .track()
    }

    @JvmStatic
    fun trackEvent(event: String, stockName: String?) = track(event, stockName)

    /** A stock opened from a list; an empty event name is recorded as the list click. */
    @JvmStatic
    fun trackStock(event: String, stockName: String?) = track(if (event.isEmpty()) "riskpage_stock" else event, stockName)

    @JvmStatic
    fun trackBack() = track("riskpage_back", null)

    @JvmStatic
    fun trackSearch() = track("riskpage_search_click", null)

    /** Shares the current risk page through the system share sheet. */
    @JvmStatic
    fun share(activity: Activity, fragmentManager: FragmentManager) {
        track("riskpage_share", null)
        val intent = android.content.Intent(android.content.Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(android.content.Intent.EXTRA_TEXT, activity.title?.toString() ?: "")
        }
        activity.startActivity(android.content.Intent.createChooser(intent, null))
    }
}
