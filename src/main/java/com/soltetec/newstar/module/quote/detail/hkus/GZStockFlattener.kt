package com.soltetec.newstar.module.quote.detail.hkus

import com.sina.ggt.httpprovider.data.GZStock
import com.sina.ggt.httpprovider.data.Result
import rx.functions.Func1

/**
 * Takes the stocks out of the related-stock response; a response without data gives none.
 */
object GZStockFlattener : Func1<Result<List<GZStock>>, Iterable<GZStock>> {
    override fun call(result: Result<List<GZStock>>?): Iterable<GZStock> = result?.data ?: emptyList()
}
