/*
 * Passes through the new stock API's hot stock request; it switches no threads and leaves that to
 * the presenter.
 */
package com.example.simulatetrade.buysell.delegate.hot

import com.nortevio.mvp.framework.model.IModel
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.optional.hotstock.HotStockBeanNew
import com.sina.ggt.httpprovider.data.optional.hotstock.HotStockNew
import rx.Observable

class HotDelegateModel : IModel {

    fun fetchHotStocks(): Observable<HotStockNew<MutableList<HotStockBeanNew>>> {
        return HttpApiFactory.getNewStockApi().fetchHotStockNew()
    }
}
