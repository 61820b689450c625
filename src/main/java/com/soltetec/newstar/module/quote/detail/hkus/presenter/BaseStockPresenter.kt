/*
 * Each load cancels the previous request, shows loading, and subscribes to fetchData with results
 * delivered on the main thread. A Result whose data is a non-empty list goes to showContent; null,
 * non-list or empty data goes to showEmpty, and an ApiException goes to showError.
 */
package com.soltetec.newstar.module.quote.detail.hkus.presenter

import com.nortevio.appframework.BasePresenter
import com.nortevio.mvp.framework.model.BaseModel
import com.sina.ggt.httpprovider.data.Result
import com.soltetec.newstar.base.provider.framework.ApiException
import com.soltetec.newstar.module.quote.detail.hkus.view.DetailView
import com.soltetec.newstar.provider.framework.ResultSubscriber
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/**
 * Loads a page's list from [fetchData] and hands it to the view: the Result's data when it is a
 * list, otherwise the empty state.
 */
abstract class BaseStockPresenter(view: DetailView<*>) : BasePresenter<BaseModel, DetailView<*>>(BaseModel(), view) {

    private var subscription: Subscription? = null

    abstract fun fetchData(): Observable<out Result<out Any?>>

    @Suppress("UNCHECKED_CAST")
    fun load() {
        // Unsubscribing first keeps an earlier, slower request from overwriting the newer
        // request's result.
        subscription?.unsubscribe()
        view.showLoading()
        subscription = fetchData()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultSubscriber<Result<out Any?>>() {
                override fun onNext(result: Result<out Any?>?) {
                    // For example, data holding a list of 3 items shows those 3 rows, while a
                    // string or map as data counts as empty.
                    val list = result?.data as? List<Any?>
                    if (list.isNullOrEmpty()) {
                        view.showEmpty()
                    } else {
                        (view as DetailView<Any?>).showContent(list)
                    }
                }

                override fun onError(e: ApiException) {
                    super.onError(e)
                    view.showError()
                }
            })
        addSubscription(subscription)
    }
}
