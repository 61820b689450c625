/*
 * Sets the MVP contract for subject search: the presenter drives the screen through View, and
 * DataSource returns one page of matching subjects as an Observable Result.
 */
package com.soltetec.newstar.module.headline.concern.seachsubject

import com.nortevio.mvp.framework.model.IModel
import com.nortevio.mvp.framework.view.IView
import com.sina.ggt.httpprovider.data.RecommendAuthor
import com.sina.ggt.httpprovider.data.Result
import io.reactivex.Observable
import java.util.ArrayList

interface SubjectSearchContract {
    interface View : IView {
        fun showSearchResult(isRefresh: Boolean, list: ArrayList<RecommendAuthor>)
        fun showLoadMoreEnd()
        fun showEmptyState(hasKey: Boolean)
        fun showLoading()
        fun showLoadMoreComplete()
    }

    interface DataSource : IModel {
        /**
         * A null searchKey is allowed; the remote source sends offset as the page number.
         */
        fun searchSubjects(searchKey: String?, offset: Int): Observable<Result<ArrayList<RecommendAuthor>>>
    }
}
