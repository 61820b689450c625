/*
 * Runs work on RxJava's io scheduler, either as fire-and-forget or as an Observable that delivers
 * one result on the Android main thread.
 */
package com.soltetec.newstar.support.utils

import com.nortevio.logutil.Logger
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RxThreadUtils {

    companion object {
        @JvmStatic
        fun runInBackground(func: () -> Unit) {
            // Exceptions are logged and swallowed without onError, so the bare subscribe() has
            // nothing to report.
            Observable.create<Boolean> {
                try {
                    func()
                    Logger.log("RxThreadUtil", "currentThread:" + Thread.currentThread().name)
                    it.onNext(true)
                    it.onComplete()
                } catch (e: Exception) {
                    Logger.error("RxThreadUtil", e)
                }
            }.subscribeOn(Schedulers.io())

                    .subscribe()
        }

        @JvmStatic
        fun <T> createBackgroundObservable(func: () -> T): Observable<T> = Observable.create<T> {
            try {
                it.onNext(func())
                it.onComplete()
            } catch (e: Exception) {
                Logger.error("RxThreadUtil", e)
                it.onError(e)
            }
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
