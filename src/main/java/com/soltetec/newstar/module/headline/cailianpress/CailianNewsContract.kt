/*
 * Declares the MVP contract for the Cailian news page. A presenter drives View2 through callbacks
 * for loading, errors, paging and rendering the list and banner. Model fetches one article as an
 * observable result, given the article id and a last subject id.
 */
package com.soltetec.newstar.module.headline.cailianpress

import com.nortevio.mvp.framework.model.MvpModel
import com.nortevio.mvp.framework.view.MvpView
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.news.SubjectArticleEntity
import com.sina.ggt.httpprovider.data.news.SubjectNews
import io.reactivex.Observable

/**
 * 财联社页面契约接口
 */
interface CailianNewsContract {

    interface View2 : MvpView {
        fun showLoading(isLoading: Boolean)
        fun onRequestError(isRefresh: Boolean, errorCode: Int = 0)
        fun onNoMoreData()
        fun showErrorView(show: Boolean)
        fun renderNewsList(isRefresh: Boolean, newsList: MutableList<SubjectNews>)
        fun finishLoadMore()

        fun renderTopNews(topStatusNewsList: MutableList<SubjectNews>)
        fun setLatestNews(latestNews: SubjectNews)
    }

    interface Model : MvpModel {
        fun fetchArticle(articleId: String, lastSubjectId: Long): Observable<Result<SubjectArticleEntity>>
    }
}
