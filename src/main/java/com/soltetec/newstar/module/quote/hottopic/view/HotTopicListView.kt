/*
 * Callbacks that HotTopicListPresenter drives: state screens, the ends of refresh and load-more,
 * and replacing or appending list pages.
 */
package com.soltetec.newstar.module.quote.hottopic.view

import com.nortevio.mvp.framework.view.MvpView
import com.sina.ggt.httpprovider.data.quote.hottopic.HotTopicListInfo

interface HotTopicListView : MvpView {
    fun showProgress()
    fun showError()
    fun showEmpty()
    fun showContent()
    fun finishRefresh()
    fun finishLoadMore(isEnd: Boolean)
    fun setData(data: List<HotTopicListInfo>)
    fun appendData(list: List<HotTopicListInfo>)
}
