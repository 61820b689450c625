/*
 * Declares the contract between the top-news screen and its data source. The view interface
 * receives news pages, column and banner data, paging state and refresh outcomes. The repository
 * interface returns each of these as an RxJava Observable of a Result wrapper.
 */
package com.soltetec.newstar.module.headline.topnews

import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.news.TopNews
import com.sina.ggt.httpprovider.data.news.TopNewsBannerEntity
import com.sina.ggt.httpprovider.data.news.TopNewsColumnEntity
import com.sina.ggt.httpprovider.data.news.TopNewsListEntity
import io.reactivex.Observable
import java.util.ArrayList

interface TopNewsContract {


    interface TopNewsView : com.nortevio.mvp.framework.view.IView {


        /**
         * When reset is true, the fragment replaces its whole list with newsList; when it is
         * false, it appends newsList as the next page.
         */
        fun onNewsLoaded(reset: Boolean, newsList: List<TopNews>)

        fun showError(show: Boolean)

        fun onLoadMoreComplete()

        fun onLoadMoreEnd()


        fun onColumnLoaded(data: TopNewsColumnEntity?)
        fun onBannersLoaded(bannerList: List<TopNewsBannerEntity>?)

        fun showRefreshing(refreshing: Boolean)

        /**
         * count defaults to zero, so a caller reporting a failed refresh can leave it out.
         */
        fun finishRefresh(success: Boolean, count: Int = 0)

    }

    interface TopNewsRepository : com.nortevio.mvp.framework.model.IModel {
        fun fetchNewsList(
            pageNo: Int,
            columnCodes: String,
            sortTimestamp: Long
        ): Observable<Result<TopNewsListEntity>>

        fun fetchColumn(): Observable<Result<TopNewsColumnEntity>>

        fun fetchBanners(): Observable<Result<ArrayList<TopNewsBannerEntity>>>

    }
}
