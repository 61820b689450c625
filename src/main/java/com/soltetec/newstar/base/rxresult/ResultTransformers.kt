/*
 * Turns a stream of Result wrappers into a stream of their payloads. A result passing isNewSuccess
 * or isSuccess becomes an Observable that emits resultData and then completes. Any other result
 * becomes an error carrying an NBException built from that result. One untyped transformer
 * instance is shared and cast to each requested type.
 */
package com.soltetec.newstar.base.rxresult

import com.soltetec.newstar.base.provider.framework.NBException
import com.soltetec.newstar.base.provider.framework.ResultCallback
import com.sina.ggt.httpprovider.data.Result
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.functions.Function

object ResultTransformers {
    fun <T> resultTransformer(): ObservableTransformer<Result<T>, T> {
        // The cast works at runtime because generic types are erased and the transformer does not
        // depend on T.
        return ResultTransformer as ObservableTransformer<Result<T>, T>
    }

    private object ResultTransformer : ObservableTransformer<Result<Any>, Any> {
        override fun apply(upstream: Observable<Result<Any>>): ObservableSource<Any> {
            return upstream.flatMap(ResultFlatMapper)
        }

        private object ResultFlatMapper : Function<Result<Any>, Observable<Any>> {
            override fun apply(responseResult: Result<Any>): Observable<Any> {
                return when {
                    responseResult.isNewSuccess() || responseResult.isSuccess() -> {
                        createObservable(responseResult, null)
                    }
                    else -> Observable.error(NBException(responseResult))
                }
            }
        }
    }

    private fun <T> createObservable(result: Result<T>, callback: ResultCallback?): Observable<T> {
        return Observable.create(ResultSubscribe(callback, result))
    }

    private class ResultSubscribe<T>(val callback: ResultCallback?, val result: Result<T>) : ObservableOnSubscribe<T> {

        /**
         * callback is null on every call made from ResultFlatMapper, so only the emission runs; an
         * exception thrown by onNext or onComplete is passed on as onError.
         */
        override fun subscribe(emitter: ObservableEmitter<T>) {
            callback?.onResult(result)
            try {
                emitter.onNext(result.resultData)
                emitter.onComplete()
            } catch (e: Exception) {
                emitter.onError(e)
            }
        }

    }
}
