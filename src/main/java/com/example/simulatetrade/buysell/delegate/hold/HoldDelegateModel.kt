/*
 * Requests the first page of up to 12 hot held stocks for one activity from the new stock API, and
 * delivers the Result on the Android main thread so callers can update views directly.
 */
package com.example.simulatetrade.buysell.delegate.hold

import com.nortevio.mvp.framework.model.IModel
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.simulatetrade.HoldHotBean
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

class HoldDelegateModel : IModel {

    companion object

    fun fetchHoldHot(activityId: String): Observable<Result<HoldHotBean>> {
        val param = hashMapOf<String, Any>()
        param["activityId"] = activityId
        param["pageNo"] = 1
        param["pageSize"] = 12
        return HttpApiFactory.getNewStockApi().holdHotStock(param)
                .observeOn(AndroidSchedulers.mainThread())
    }
}
