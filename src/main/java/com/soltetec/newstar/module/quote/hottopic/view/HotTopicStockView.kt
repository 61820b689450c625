/*
 * Callbacks that HotTopicStockPresenter drives for its state screens, the end of load-more, and
 * first-page or appended stock rows.
 */
package com.soltetec.newstar.module.quote.hottopic.view

import com.nortevio.mvp.framework.view.MvpView
import com.sina.ggt.httpprovider.data.quote.hottopic.HotTopicStock

interface HotTopicStockView : MvpView {
    fun showLoading()
    fun showError()
    fun showContent()
    fun showEmpty()
    fun finishLoadMore(isEnd: Boolean)
    fun setStocks(data: List<HotTopicStock>)
    fun appendStocks(data: List<HotTopicStock>)
}
