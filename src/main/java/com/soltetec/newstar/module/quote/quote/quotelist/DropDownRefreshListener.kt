/*
 * Handles a pull-to-refresh gesture by logging a click event tagged as a drop-down refresh, then
 * posting DefaultFalseFlag(true) on the default EventBus so subscribed pages reload their own
 * data.
 */
package com.soltetec.newstar.module.quote.quote.quotelist

import com.soltetec.newstar.provider.bean.DefaultFalseFlag
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.sina.ggt.sensorsdata.SensorsDataHelper
import org.greenrobot.eventbus.EventBus

internal object DropDownRefreshListener : OnRefreshListener {
    override fun onRefresh(it: RefreshLayout) {
        (SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withElementContent("refresh_market_homepage")
                .withParam("refresh_way", "drop_down_refresh"))
                .track()
        EventBus.getDefault().post(DefaultFalseFlag(true))
    }


}
