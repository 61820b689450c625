package com.soltetec.newstar.module.quote.detail.hkus

import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.UsIndexComponent
import rx.functions.Func1

/**
 * Takes the components out of the index-component response; a response without data gives none.
 */
object UsIndexComponentFlattener : Func1<Result<List<UsIndexComponent>>, Iterable<UsIndexComponent>> {
    override fun call(result: Result<List<UsIndexComponent>>?): Iterable<UsIndexComponent> = result?.data ?: emptyList()
}
