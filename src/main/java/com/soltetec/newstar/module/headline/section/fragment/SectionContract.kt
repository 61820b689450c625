/*
 * Declares how the section list screen and its data source talk. The model returns one page of
 * column news as an Observable, keyed by column code, sort timestamp and column type. The view
 * takes pinned items, list pages, and refresh, error, empty and load-more states.
 */
package com.soltetec.newstar.module.headline.section.fragment

import com.nortevio.mvp.framework.model.IModel
import com.nortevio.mvp.framework.view.IView
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.news.SubjectArticleEntity
import com.sina.ggt.httpprovider.data.news.SubjectNews
import io.reactivex.Observable

/**
 *
 *@desc 定义该模块M, V层交互方法
 */
interface SectionContract {
    interface SectionView : IView {
        fun showTopNews(newsList: List<SubjectNews>?)
        fun showNewsList(refresh: Boolean, newsList: ArrayList<SubjectNews>)
        fun finishRefresh(success: Boolean, showEmptyView: Boolean = false, count: Int = 0)
        fun showError()
        fun showNoMore()
        fun setLoadMoreEnabled(enable: Boolean)
        fun setRefreshEnabled(enable: Boolean)
        fun hideEmptyView()
    }

    interface SectionModel : IModel {
        /**
         * In SectionModelImpl, a sortTimestamp of 0 asks for the newest page; any other value
         * pages from that timestamp.
         */
        fun getNewsList(columnCode: String?, sortTimestamp: Long, columnType: Int?): Observable<Result<SubjectArticleEntity>>
    }
}
