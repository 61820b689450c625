/*
 * Observer that ignores values and completion and, on error, builds a Result to check for a
 * session-expired code. An HttpException or ResponseException yields its error body text, which
 * Gson parses into the Result. An ApiException supplies its own Result. Anything else keeps the
 * default code 1. Only code -2101 calls SessionHelper.onSessionExpired().
 */
package com.soltetec.newstar.base.provider.framework

import android.text.TextUtils
import com.nortevio.appframework.cache.CacheObserver
import com.nortevio.retrofit2.exception.ResponseException
import com.google.gson.Gson
import com.sina.ggt.httpprovider.data.Result
import okhttp3.ResponseBody
import retrofit2.adapter.rxjava.HttpException
import java.io.IOException

/**
 * Description: 统一处理网络错误的CacheObserver
 *
 */
open class HttpErrorSubscriber<T> : CacheObserver<T>() {

    override fun onNext(t: T) = Unit

    override fun onError(e: Throwable) {
        e.printStackTrace()
        // The default result has code 1 and is used when no body or ApiException supplies one, so
        // the handler always gets a Result.
        var result: Result<*> = Result<Any>()
        result.code = 1
        try {
            e.printStackTrace()
            var errorText: String? = null
            //请求成功但是返回码不是200的处理
            if ((e is HttpException) or (e is ResponseException)) {
                try {
                    var body: ResponseBody? = null
                    if (e is HttpException) {
                        // errorBody() may be null; body and errorText then stay null.
                        body = e.response()?.errorBody()
                    } else if (e is ResponseException) {
                        if (e.response() != null) {
                            body = e.response().errorBody()
                        }
                    }
                    if (body != null) {
                        // string() reads the body; an IOException here is only printed, and
                        // errorText stays null.
                        errorText = body.string()
                    }
                } catch (ex: IOException) {
                    ex.printStackTrace()
                }
            } else if (e is ApiException) {
                result = e.result
            }
            if (!TextUtils.isEmpty(errorText)) {
                // Body text replaces any earlier result; if the text is not valid JSON, the outer
                // catch prints the error and the earlier result stays.
                result = Gson().fromJson(errorText, Result::class.java)
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        } finally {
            try {
                handleResultCode(result)
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
    }

    override fun onComplete() = Unit

    private fun handleResultCode(result: Result<*>) {
        // Only -2101 is acted on; every other code, including the default 1, is ignored.
        if (result.code == -2101) {
            handleSessionExpired()
        }
    }

    private fun handleSessionExpired() {
        SessionHelper.onSessionExpired()
    }
}
