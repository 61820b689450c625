/*
 * Drives the personal activity view. Each load method subscribes to one model stream, moves
 * results onto the scheduler from SchedulerProvider, and maps the success, empty and error cases
 * onto PersonalContract.View2 callbacks. Every subscription is passed to addDisposable. The last
 * deal list, activity info and card count are kept in public fields. Only the activity info stream
 * repeats.
 */
package com.soltetec.newstar.active.personal

import com.soltetec.newstar.base.provider.framework.DisposablePresenter
import com.soltetec.newstar.base.provider.framework.HttpErrorSubscriber
import com.soltetec.newstar.base.scheduler.SchedulerProvider
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.simulategame.ActiveInfo
import com.sina.ggt.httpprovider.data.simulategame.ProfitEntry
import com.sina.ggt.httpprovider.data.simulatetrade.DealOrder
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

class ActivePresenter(private val scheduler: SchedulerProvider,
                      model: PersonalContract.Model,
                      view: PersonalContract.View2?) :
        DisposablePresenter<PersonalContract.Model, PersonalContract.View2>(model, view) {

    /**
     * These hold the most recent successful deal list and activity info; both stay null until a
     * load succeeds with data.
     */
    var dealOrders: List<DealOrder>? = null
    var activeInfo: ActiveInfo? = null
    /**
     * Stays 0 until loadCardCount receives a value.
     */
    var cardCount: Int = 0

    //加载成交记录
    fun loadDealOrders(userName: String, dataType: String) {
        // Always requests the first page with 8 rows.
        addDisposable(model.loadDealOrders(1, 8, userName, dataType)
                .observeOn(scheduler.getScheduler())
                .subscribeWith(object : HttpErrorSubscriber<Result<List<DealOrder>>>() {
                    override fun onNext(result: Result<List<DealOrder>>) {
                        // A successful result with null or empty data only updates the refreshing
                        // state. A list of more than 3 orders passes true as the first argument,
                        // so 5 orders give showDealOrders(true, ...) and 3 orders give false.
                        if (result.isNewSuccess()) {
                            if (result.data == null) {
                                view?.showRefreshing(result.isShow)
                                return
                            }
                            val list = result.data
                            dealOrders = list
                            if (list.isEmpty()) {
                                view?.showRefreshing(result.isShow)
                            } else if (list.size > 3) {
                                //超过3笔
                                view?.showDealOrders(true, result.isShow, list)
                            } else {
                                view?.showDealOrders(false, result.isShow, list)
                            }
                        } else {
                            // On a non-success result, the result's isShow flag decides whether
                            // load-more is enabled; a thrown error below always enables it.
                            view?.setLoadMoreEnabled(result.isShow)
                        }
                    }

                    override fun onError(t: Throwable) {
                        super.onError(t)
                        view?.setLoadMoreEnabled(true)
                    }
                }))
    }

    //加载总收益信息
    fun loadProfitInfo(userName: String, dataType: String) {
        addDisposable(model.loadProfitEntries(userName, dataType)
                .observeOn(scheduler.getScheduler())
                .subscribeWith(object : HttpErrorSubscriber<Result<List<ProfitEntry>>>() {
                    override fun onNext(result: Result<List<ProfitEntry>>) {
                        if (result.isNewSuccess()) {
                            val data = result.data
                            // Null or empty profit data calls showLoading; a non-success result
                            // changes nothing in the view.
                            if (data == null || data.isEmpty()) {
                                view?.showLoading()
                            } else {
                                view?.showProfitEntries(data)
                            }
                        }
                    }

                    override fun onError(t: Throwable) {
                        super.onError(t)
                        view?.hideLoading()
                    }
                }))
    }

    //加载活动信息
    fun loadActiveInfo(userName: String, dataType: String) {
        // repeatWhen resubscribes five minutes after each completion, and because the model defers
        // its call, each repeat sends a new request. An error ends the chain and shows the empty
        // state instead of retrying.
        addDisposable(model.loadActiveInfo(userName, dataType)
                //每5分钟刷新一次
                .repeatWhen { it.flatMap { Observable.timer(5, TimeUnit.MINUTES) } }
                .observeOn(scheduler.getScheduler())
                .subscribeWith(object : HttpErrorSubscriber<Result<ActiveInfo>>() {
                    override fun onNext(result: Result<ActiveInfo>) {
                        // A non-success or null-data result replaces the view with the empty
                        // state, even after data was shown earlier; activeInfo keeps its last
                        // value.
                        if (result.isNewSuccess() && result.data != null) {
                            activeInfo = result.data
                            view?.showActiveInfo(result.data as ActiveInfo)
                        } else {
                            view?.showEmpty()
                        }
                    }

                    override fun onError(t: Throwable) {
                        super.onError(t)
                        view?.showEmpty()
                    }
                }))
    }

    //查询用户拥有的偷窥权卡次数
    fun loadCardCount(userName: String, dataType: String) {
        addDisposable(model.loadShareCount(userName, dataType)
                .observeOn(scheduler.getScheduler())
                .subscribeWith(object : HttpErrorSubscriber<Int>() {
                    // Only the field is updated; no view callback fires, and errors are left to
                    // HttpErrorSubscriber.
                    override fun onNext(t: Int) {
                        cardCount = t
                    }
                }))
    }

    //偷窥他人，更新偷窥卡数量
    fun updateCardCount(userName: String, dataType: String) {
        addDisposable(model.checkShareEligible(userName, dataType)
                .observeOn(scheduler.getScheduler())
                .subscribeWith(object : HttpErrorSubscriber<Boolean>() {
                    // The Boolean value is not inspected: any emitted value completes the refresh,
                    // and an error completes load-more instead.
                    override fun onNext(t: Boolean) {
                        view?.onRefreshComplete()
                    }

                    override fun onError(t: Throwable) {
                        super.onError(t)
                        view?.onLoadMoreComplete()
                    }
                }))
    }

    companion object
}
