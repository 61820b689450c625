/*
 * Wraps the box endpoints of HttpApiFactory.getNewStockApi. queryBox looks up a box by code, while
 * notifyBox and gainBox send a SendBoxReq to two different endpoints. All three observe their
 * results on the Android main thread.
 */
package com.soltetec.newstar.base.request

import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.BoxInfo
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.SendBoxReq
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

class BoxRepository {

    fun queryBox(boxCode: String): Observable<Result<BoxInfo>> {
        // observeOn only moves result delivery to the main thread. Where the request itself runs
        // is left to the API's observable.
        return HttpApiFactory.getNewStockApi()
            .queryBox(boxCode)
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun notifyBox(gift: Int, boxId: String, roomNo: String): Observable<Result<BoxInfo>> {
        return HttpApiFactory.getNewStockApi()
            .notifyBox(SendBoxReq(roomNo, gift, boxId))
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Uses the same request shape and argument order as notifyBox.
     */
    fun gainBox(gift: Int, boxId: String, roomNo: String): Observable<Result<BoxInfo>> {
        return HttpApiFactory.getNewStockApi()
            .gainBox(SendBoxReq(roomNo, gift, boxId))
            .observeOn(AndroidSchedulers.mainThread())
    }
}
