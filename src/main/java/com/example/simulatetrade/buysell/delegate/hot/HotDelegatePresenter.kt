/*
 * Loads hot stocks for HotDelegateView. The API response is flattened to its beans, each bean
 * becomes a Stock, and all are gathered back into one list delivered on the main thread. A
 * non-empty list goes to showHotStocks; an empty or null list, or an API error, goes to showEmpty.
 */
package com.example.simulatetrade.buysell.delegate.hot

import com.nortevio.appframework.FragmentPresenter
import com.lorneza.data.Stock
import com.soltetec.newstar.base.provider.framework.ApiException
import com.soltetec.newstar.base.provider.framework.NBSubscriber
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class HotDelegatePresenter(model: HotDelegateModel, view: HotDelegateView) :
        FragmentPresenter<HotDelegateModel, HotDelegateView>(model, view) {

    private var subscription: Subscription? = null
    fun loadData() {
        // Removes the previous request's subscription before the new one is stored in the same
        // field.
        removeSubscription(subscription)
        // toList gathers every converted Stock, so onNext fires once with the whole list after the
        // source completes.
        subscription = model.fetchHotStocks()
                .flatMap { hsn -> Observable.from(hsn.data) }
                .map { hsbn ->
                    // 将HotStockBeanNew实例转成Stock实例
                    val stock = Stock()
                    stock.ei = hsbn.eicode
                    stock.exchange = hsbn.exchange
                    stock.name = hsbn.name
                    stock.market = hsbn.market
                    stock.symbol = hsbn.code
                    stock
                }
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : NBSubscriber<Any?>() {
                    override fun onNext(t: Any?) {
                        // The subscriber is typed Any?, so the list arrives untyped and is cast
                        // back here.
                        handleResult(t as List<Stock>?)
                    }

                    private fun handleResult(hotStocks: List<Stock>?) {
                        if (hotStocks != null && hotStocks.isNotEmpty()) {
                            view?.showHotStocks(hotStocks)
                        } else {
                            view?.showEmpty()
                        }
                    }

                    override fun onApiError(e: ApiException?) {
                        super.onApiError(e)
                        view?.showEmpty()
                    }

                })
        addSubscription(subscription)
    }

    override fun onDestroy() {
        super.onDestroy()
        removeSubscription(subscription)
    }
}
