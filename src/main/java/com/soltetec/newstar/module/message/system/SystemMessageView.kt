package com.soltetec.newstar.module.message.system

import com.nortevio.mvp.framework.view.MvpView
import com.sina.ggt.httpprovider.data.me.message.PushMessageResult

/**
 * The system message list as SystemMessagePresenter drives it: the first page replaces the list,
 * later pages are added below it, with a loading footer while a page loads and a "no more" footer
 * at the end.
 */
interface SystemMessageView : MvpView {

    fun showLoading(isPullRefresh: Boolean)

    fun refreshData()

    fun showContent()

    fun showEmpty()

    fun showError()

    fun showLatestMessages(news: List<PushMessageResult.PushMessageBean>)

    fun appendMessages(news: List<PushMessageResult.PushMessageBean>)

    fun showFooter()

    fun hideFooter()

    fun showLoadingFooter()

    fun hideLoadingFooter()
}
