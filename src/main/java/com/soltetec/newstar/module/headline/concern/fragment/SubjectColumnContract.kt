/*
 * Declares the MVP contract for the subject column list. The view receives paged news, empty and
 * error states and login prompts, and the model returns one page of SubjectNews as an RxJava
 * Observable.
 */
package com.soltetec.newstar.module.headline.concern.fragment

import com.nortevio.mvp.framework.model.IModel
import com.nortevio.mvp.framework.view.BaseView
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.news.SubjectNews
import io.reactivex.Observable
import java.util.ArrayList

/**
 * 专栏MVP接口
 */
class SubjectColumnContract {
    interface SubjectColumnView : BaseView {
        fun finishLoadMore()

        fun showLoadMoreError(isFirstLoadMore: Boolean)
        fun showNews(isFirstLoadMore: Boolean, newsList: ArrayList<SubjectNews>)
        fun showLoadMoreEnd()
        fun showEmptyView(isFirstLoadMore: Boolean)
        fun showLoginPrompt(flag: Int)
    }

    interface SubjectColumnModel : IModel {
        /**
         * sortTimestamp is the paging cursor, and 0 requests the first page.
         */
        fun getConcernNewsList(sortTimestamp: Long, columnType: Int, pageNo: Int?): Observable<Result<ArrayList<SubjectNews>>>
    }

}
