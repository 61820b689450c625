package com.soltetec.newstar.module.quote.optional.news.view

import com.lorneza.data.Stock
import com.nortevio.mvp.framework.view.MvpView
import com.sina.ggt.httpprovider.data.optional.optionalNews.OptionalNewsReponseListBean

/**
 * The optional news list. The second group of methods is what NewsPresenter calls; each is
 * carried out by the list methods of the first group.
 */
interface NewsView : MvpView {
    fun getStocks(): List<Stock>
    fun getNewsType(): IntArray
    fun refreshAdapter()
    fun showProgress(show: Boolean)
    fun resetAdapter()
    fun showContent()
    fun showEmpty()
    fun setNews(news: List<OptionalNewsReponseListBean>)
    fun showError()
    fun showNoMoreFooter()
    fun hideNoMoreFooter()
    fun showErrorMessage(messageId: Int, header: Boolean)
    fun appendNews(news: MutableList<OptionalNewsReponseListBean>)
    fun startFootAnimation()
    fun onLoadFinished()

    fun setRefreshing(show: Boolean) = showProgress(show)

    fun hideRefreshing() = onLoadFinished()

    fun showLoadMore() = startFootAnimation()

    fun hideNoMore() = hideNoMoreFooter()

    fun getNewsTypes(): IntArray = getNewsType()

    fun setNewsList(news: List<OptionalNewsReponseListBean>) = setNews(news)

    fun appendNewsList(news: List<OptionalNewsReponseListBean>) = appendNews(news.toMutableList())

    /** Drops the rows of the previous list after an empty refresh. */
    fun hideNotice() = resetAdapter()

    /** Footer after a refresh: state 1 loaded (the no-more footer when the page is empty), 3 failed. */
    fun updateFooter(state: Int, empty: Boolean = false) {
        if (state == 1 && empty) showNoMoreFooter() else hideNoMoreFooter()
    }

    fun setLoadMoreEnd() = showNoMoreFooter()
}
