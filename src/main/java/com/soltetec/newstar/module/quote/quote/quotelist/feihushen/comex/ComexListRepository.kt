package com.soltetec.newstar.module.quote.quote.quotelist.feihushen.comex

import com.nortevio.mvp.framework.b.b_2
import com.lorneza.data.result.ComexListResult
import com.lorneza.data.result.FdResult
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.FutureIndexData
import com.sina.ggt.httpprovider.data.ListDataResult
import rx.android.b.a_2
import rx.f_2

class ComexListRepository : b_2 {

    /**
     * The first argument is always passed as null; only symbol and exchange come from the caller.
     */
    fun loadComexList(symbol: String, exchange: String): f_2<FdResult<ComexListResult>> {
        return HttpApiFactory.getQuoteListApi().getComexList(null, symbol, exchange)
            .a(a_2.a())
    }

    /**
     * Takes no arguments, so every call requests the same full list.
     */
    fun loadFutureIndexList(): f_2<FdResult<ListDataResult<FutureIndexData>>> {
        return HttpApiFactory.getNewStockApi().getFutureIndexList()
            .a(a_2.a())
    }
}
