/*
 * Fetches holdings over HTTP and rebuilds a shared list of Stock objects as a side effect of each
 * emitted result. Stock objects are also cached in a map so that the same instance is reused
 * across fetches. stockMap and stockList live in the companion object, so every caller reads and
 * replaces the same collections. The handler runs in doOnNext, ahead of observeOn, so it does its
 * work before the result moves to the main thread.
 */
package com.example.simulatetrade.hold

import com.nortevio.mvp.framework.model.IModel
import com.example.simulatetrade.arouter.SimulateRouter
import com.lorneza.data.Stock
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.simulatetrade.AllPosition
import com.sina.ggt.httpprovider.data.simulatetrade.HolderData
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

class HoldRepository :IModel {
    companion object {
        /**
         * Keyed by idLoacl (code + market + name). Entries are added or replaced here but never
         * removed.
         */
        var stockMap: MutableMap<String, Stock>?  = mutableMapOf()
        var stockList: MutableList<Stock>? = mutableListOf()
        val  instance = HoldRepository()

        fun cacheStock(data: AllPosition) {
            // Throws if idLoacl or stock is null, and replaces any Stock already cached under that
            // key.
            val stock = stockMap?.put(data.idLoacl!!, data.stock!!)
        }

    }

    fun fetchHold(activityId: String)
                            = HttpApiFactory.getNewStockApi()
            .getHold(SimulateRouter.getSimulateUrl(), activityId)
            .doOnNext(HoldDataHandler).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())


    // Rebuilds the held stock list, reusing cached Stock instances keyed by code + market + name
    object HoldDataHandler : Action1<Any?> {
        override fun call(any: Any?) {
            handleHoldResult(any as Result<HolderData?>?)
        }

        private fun handleHoldResult(res: Result<HolderData?>?) {
            // When data or allPosition is null, the previous list is left as it was.
            if (res?.data != null && res.data!!.allPosition != null) {
                // Cleared first so the list holds exactly the latest positions, in server order.
                stockList!!.clear()
                for (item in res.data!!.allPosition!!) {
                    // For example, code "600000", market "sh" and name "A" give the key
                    // "600000shA".
                    item.idLoacl = item.stockCode + item.market + item.stockName
                    // A cache hit reuses the stored instance; a miss builds a new Stock and caches
                    // it under the key.
                    val stock = stockMap?.get(item.idLoacl!!) ?: Stock().apply {
                            this.exchange = item.market
                            this.market = item.market
                            this.symbol = item.stockCode
                            this.name = item.stockName
                            item.stock = this
                            stockMap?.put(item.idLoacl!!, this)
                    }
                    item.stock = stock
                    stockList?.add(stock)
                }
            }

        }

    }

}
