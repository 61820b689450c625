/*
 * Wraps two quote-list HTTP calls as Rx observables that deliver their results on the Android main
 * thread, so subscribers can update views directly.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.feihushen.comex

import com.nortevio.mvp.framework.model.IModel
import com.lorneza.data.result.ComexListResult
import com.lorneza.data.result.FdResult
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.FutureIndexData
import com.sina.ggt.httpprovider.data.ListDataResult
import rx.android.schedulers.AndroidSchedulers
import rx.Observable

class ComexListRepository : IModel {

    fun loadComexList(symbol: String, exchange: String): Observable<FdResult<ComexListResult>> {
        // Passes null as the first argument and forwards symbol and exchange unchanged; only the
        // delivery thread is set here.
        return HttpApiFactory.getQuoteListApi().getComexList(null, symbol, exchange)
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun loadFutureIndexList(): Observable<FdResult<ListDataResult<FutureIndexData>>> {
        return HttpApiFactory.getNewStockApi().getFutureIndexList()
            .observeOn(AndroidSchedulers.mainThread())
    }
}
