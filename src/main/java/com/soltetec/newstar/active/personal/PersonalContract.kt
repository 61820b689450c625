/*
 * Defines the MVP contract for the personal record screen. Model returns RxJava Observables for
 * activity info, profit entries, paged deal orders, share count and share eligibility, each keyed
 * by a user name and an id. View2 receives those results along with refreshing, loading, empty and
 * load-more state.
 */
package com.soltetec.newstar.active.personal

import com.nortevio.mvp.framework.model.IModel
import com.nortevio.mvp.framework.view.IView
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.simulategame.ActiveInfo
import com.sina.ggt.httpprovider.data.simulategame.ProfitEntry
import com.sina.ggt.httpprovider.data.simulatetrade.DealOrder
import io.reactivex.Observable

interface PersonalContract {
    interface Model : IModel {
        fun loadActiveInfo(userName:String, userId: String): Observable<Result<ActiveInfo>>
        fun loadProfitEntries(userName:String, userId: String): Observable<Result<List<ProfitEntry>>>
        /**
         * page and pageSize are passed through as given, so the Model implementation decides
         * whether paging starts at 0 or 1.
         */
        fun loadDealOrders(
            page: Int,
            pageSize: Int,
            userName:String,
            id: String,
        ): Observable<Result<List<DealOrder>>>
        /**
         * Unlike the other loads, these two emit a plain Int and Boolean with no Result wrapper,
         * so the caller gets no status fields for them.
         */
        fun loadShareCount(userName:String, id: String): Observable<Int>
        fun checkShareEligible(userName:String, id: String): Observable<Boolean>
    }

    interface View2 : IView {
        fun showRefreshing(show: Boolean)
        fun showLoading()
        fun hideLoading()
        fun showEmpty()
        fun showActiveInfo(info: ActiveInfo)
        fun showProfitEntries(entries: List<ProfitEntry>)
        /**
         * orders is typed List<Any> to match PersonalDealAdapter's item type, which binds only
         * DealOrder items and skips the rest.
         */
        fun showDealOrders(refresh: Boolean, hasMore: Boolean, orders: List<Any>)
        fun setLoadMoreEnabled(enabled: Boolean)
        fun onRefreshComplete()
        fun onLoadMoreComplete()
    }
}
