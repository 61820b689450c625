/*
 * Base subscriber that turns any stream error into one ApiException carrying a Result, so
 * subclasses handle failures only in onApiError. onError is final. It fills the Result from an
 * HTTP error body, or takes it from an incoming ApiException, then checks it for the expired-login
 * code and calls onApiError. onCompleted does nothing.
 */
package com.soltetec.newstar.base.provider.framework;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.CallSuper;

import com.nortevio.appframework.cache.CacheSubscriber;
import com.nortevio.retrofit2.exception.HttpUnauthorizedException;
import com.soltetec.newstar.base.session.AppSession;
import com.google.gson.Gson;
import com.sina.ggt.httpprovider.data.Result;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.adapter.rxjava.HttpException;

public abstract class NBSubscriber<T> extends CacheSubscriber<T> {

    @Override
    public void onCompleted() {

    }

    @CallSuper
    @Override
    public final void onError(Throwable e) {
        Result result = new Result<>();
        // Fallback result with code 1, kept when the error has no parsable body and is not an
        // ApiException.
        result.code = 1;
        try {
            e.printStackTrace();
            if (e instanceof HttpException || e instanceof HttpUnauthorizedException) {
                ResponseBody errorBody = null;
                try {
                    if (e instanceof HttpException) {
                        errorBody = ((HttpException) e).response().errorBody();
                    } else if (e instanceof HttpUnauthorizedException && ((HttpUnauthorizedException) e).response() != null) {
                        errorBody = ((HttpUnauthorizedException) e).response().errorBody();
                    }

                    String body = null;
                    if (errorBody != null) {
                        body = errorBody.string();
                    }
                    if (!TextUtils.isEmpty(body)) {
                        // The parsed body replaces the fallback entirely, so any field the JSON
                        // lacks keeps Result's default rather than code 1.
                        result = new Gson().fromJson(body, Result.class);
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            } else if (e instanceof ApiException) {
                // This may set result to null; handleTokenExpired and getErrorMessage both accept
                // null.
                result = ((ApiException) e).result;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                // Runs even if parsing failed; anything thrown here or by a subclass's onApiError
                // is printed and never reaches the stream.
                handleTokenExpired(result);
                onApiError(new ApiException(e, result));
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    /**
     * 登录过期  直接退出
     *
     */
    protected final void handleTokenExpired(Result result) {
        if (result != null && result.code == -2101) {
            logout();
        }
    }

    protected void logout() {
        AppSession.logout();
    }

    public void onApiError(ApiException e) {
        Log.d("NBSubscriber", "--onError");
    }
}
