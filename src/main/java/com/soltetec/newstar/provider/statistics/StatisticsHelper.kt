package com.soltetec.newstar.provider.statistics

import android.content.Context
import com.sina.ggt.sensorsdata.SensorsDataHelper

object StatisticsHelper {

    /**
     * Records a click of a page (pageId) as a NativeAppClick event.
     */
    @JvmStatic
    fun onEvent(context: Context?, pageId: Int, elementContent: String) {
        SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
            .withElementContent(elementContent)
            .withParam("page", pageId)
            .track()
    }
}
