/*
 * Rx flatMap step that turns one HotStockNew response into an Observable emitting each
 * HotStockBeanNew of its data list in turn.
 */
package com.example.simulatetrade.buysell

import com.sina.ggt.httpprovider.data.optional.hotstock.HotStockBeanNew
import com.sina.ggt.httpprovider.data.optional.hotstock.HotStockNew
import rx.Observable
import rx.functions.Func1

internal object HotStockListFlattener : Func1<HotStockNew<List<HotStockBeanNew>>, Observable<HotStockBeanNew>> {
    override fun call(hsn: HotStockNew<List<HotStockBeanNew>>): Observable<HotStockBeanNew> {
        return Observable.from(hsn.data)
    }
}
