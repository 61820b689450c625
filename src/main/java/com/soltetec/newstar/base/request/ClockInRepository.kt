/*
 * Fetches the clock-in state for a concern code as a Result<Boolean>, observed on the Android main
 * thread.
 */
package com.soltetec.newstar.base.request

import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.Result
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

class ClockInRepository {

    fun queryClockInState(concernCode: String): Observable<Result<Boolean>> {
        return HttpApiFactory.getNewStockApi()
            .queryClockInState(concernCode)
            .observeOn(AndroidSchedulers.mainThread())
    }
}
