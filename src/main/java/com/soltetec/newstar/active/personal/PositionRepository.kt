/*
 * Fetches the user's holdings through getNewStockApi using RxJava 1 and, as a side effect,
 * rebuilds a shared Stock cache kept in the companion object. Each position gets a key made from
 * its code, market and name. It reuses the cached Stock for that key, or creates and stores a new
 * one. The Stock list is then rebuilt in response order.
 */
package com.soltetec.newstar.active.personal

import com.nortevio.mvp.framework.model.IModel
import com.lorneza.data.Stock
import com.soltetec.newstar.active.gamesupport.GameSupportFacade
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.simulatetrade.AllPosition
import com.sina.ggt.httpprovider.data.simulatetrade.HolderData
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class PositionRepository : IModel {

    fun fetchHoldData(name: String, dataType: String): Observable<Result<HolderData>> {
        // doOnNext sits before observeOn, so the cache is changed on an io thread while
        // subscribers receive results on the main thread.
        return HttpApiFactory.getNewStockApi()
                .getHold(GameSupportFacade.getGameId(), GameSupportFacade.getGameName(), name, dataType)
                .doOnNext { result ->
                    // 按代码+市场+名称缓存持仓对应的Stock，并重建持仓股票列表
                    result?.data?.let {
                        // stockList is cleared only when allPosition is present; a result without
                        // it leaves the previous list in place.
                        it.allPosition?.let { list ->
                            stockList.clear()
                            list.forEach {
                                // For example, code 600000, market sh and name X give the key
                                // 600000shX.
                                it.idLoacl = it.stockCode + it.market + it.stockName
                                var stock = stockMap[it.idLoacl!!]
                                if (stock == null) {
                                    stock = Stock()
                                    stock!!.exchange = it.market
                                    stock!!.market = it.market
                                    stock!!.symbol = it.stockCode
                                    stock!!.name = it.stockName
                                    it.stock = stock
                                    stockMap[it.idLoacl!!] = stock
                                } else {
                                    it.stock = stock
                                }
                                stockList.add(stock!!)
                            }
                        }
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    companion object {

        val instance = PositionRepository()
        /**
         * stockMap is never cleared here, so Stock objects persist across fetches and keep their
         * identity for the same key.
         */
        val stockMap = mutableMapOf<String, Stock>()
        val stockList = mutableListOf<Stock>()

        fun addPosition(data: AllPosition) {
            // Throws if the position has no key or Stock yet.
            stockMap[data.idLoacl!!] = data.stock!!
        }
    }
}
