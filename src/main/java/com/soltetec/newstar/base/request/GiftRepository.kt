/*
 * Gift model with two calls to the HttpApiFactory API: listing the available gifts and sending a
 * gift. Both observe their results on the Android main thread.
 */
package com.soltetec.newstar.base.request

import com.nortevio.mvp.framework.model.IModel
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.gift.Gift
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

open class GiftRepository : IModel {

    fun getGifts(): Observable<Result<List<Gift>>> {
        return HttpApiFactory.getNewStockApi()
            .getGifts()
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The four arguments go into Gift.SendGiftReq in the same order. The result body is typed as
     * Any.
     */
    fun sendGift(concernCode: String, periodNo: String, giftCode: String, giftCount: Int): Observable<Result<Any>> {
        return HttpApiFactory.getNewStockApi()
            .sendGift(Gift.SendGiftReq(concernCode, periodNo, giftCode, giftCount))
            .observeOn(AndroidSchedulers.mainThread())
    }
}
