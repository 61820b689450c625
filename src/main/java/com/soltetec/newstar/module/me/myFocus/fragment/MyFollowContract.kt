/*
 * Declares the contract for the follow-list screen. The model returns Observables for a paged
 * follow list and for a push-setting change. The view receives the outcomes through separate
 * callbacks: one each for ending a refresh or a load-more, for an empty list, for no further
 * pages, and for a changed push flag at a list position.
 */
package com.soltetec.newstar.module.me.myFocus.fragment

import com.nortevio.mvp.framework.model.IModel
import com.nortevio.mvp.framework.view.BaseView
import com.sina.ggt.httpprovider.data.MyFollowEntity
import com.sina.ggt.httpprovider.data.RecommendAuthor
import com.sina.ggt.httpprovider.data.Result
import io.reactivex.Observable

interface MyFollowContract {

    interface Model : IModel {
        fun requestFocusList(page:Int, refType:Int): Observable<Result<ArrayList<MyFollowEntity>>>
        fun updatePushStatus(id: String, refType: String, isPushMessage: Int):Observable<Result<RecommendAuthor>>
    }

    interface View2 : BaseView {

        fun showFollowList(isRefresh: Boolean, data: List<MyFollowEntity>)

        fun showEmpty()

        fun onRefreshFinished()

        fun onLoadMoreFinished()

        fun onRequestFinished()

        fun onNoMoreData()

        fun showPushStatus(isPushMessage: Int, key: String, position: Int)
    }
}
