/*
 * Fetches fan information for a concern code, observed on the Android main thread.
 */
package com.soltetec.newstar.base.request

import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.FansInfo
import com.sina.ggt.httpprovider.data.Result
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

class FansRepository {

    /**
     * concernCode may be null and is passed to the API unchanged.
     */
    fun queryFansInfo(concernCode: String?): Observable<Result<FansInfo>> {
        return HttpApiFactory.getNewStockApi()
            .queryFansInfo(concernCode)
            .observeOn(AndroidSchedulers.mainThread())
    }
}
