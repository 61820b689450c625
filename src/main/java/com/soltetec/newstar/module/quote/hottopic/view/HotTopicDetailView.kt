/*
 * Callbacks that HotTopicDetailPresenter makes to show the topic head or the rise/fall
 * distribution, or to hide the chart.
 */
package com.soltetec.newstar.module.quote.hottopic.view

import com.nortevio.mvp.framework.view.MvpView
import com.sina.ggt.httpprovider.data.quote.hottopic.HotTopicListInfo
import com.sina.ggt.httpprovider.data.quote.hottopic.HotTopicUpDownInfo

interface HotTopicDetailView : MvpView {
    fun showTopicInfo(info: HotTopicListInfo)
    fun hideChart()
    fun showUpDownInfo(info: HotTopicUpDownInfo)
}
