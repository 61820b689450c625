/*
 * Base RxJava subscriber whose final onError turns any failure into a Result: code 1 by default,
 * the ApiException's own result, or the HTTP error body parsed as JSON with Gson. It then runs
 * handleResultCode, where -2101 triggers onLoginExpired and the re-login dialog, and passes an
 * ApiException holding the cause and that result to onApiError, which by default reaches
 * onError(ApiException). Subclasses supply onNext.
 */
package com.soltetec.newstar.provider.framework;

import android.text.TextUtils;

import com.nortevio.appframework.cache.CacheSubscriber;
import com.nortevio.logutil.Logger;
import com.nortevio.retrofit2.exception.HttpResponseException;
import com.google.gson.Gson;
import com.soltetec.newstar.base.provider.framework.ApiException;
import com.sina.ggt.httpprovider.data.Result;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.adapter.rxjava.HttpException;

/**
 * Subscriber that turns every error into an {@link ApiException} carrying the server's {@link Result}.
 */
public abstract class ResultSubscriber<T> extends CacheSubscriber<T> {

    @Override
    public void onCompleted() {

    }

    @Override
    public final void onError(Throwable e) {
        Result<?> errorResult = new Result<>();
        // Code 1 stays when the body is missing, empty or unreadable, or when parsing it throws.
        errorResult.code = 1;
        try {
            e.printStackTrace();
            String httpErrorInfo = null;
            if (e instanceof HttpException || e instanceof HttpResponseException) {
                try {
                    ResponseBody responseBody = null;
                    if (e instanceof HttpException) {
                        responseBody = ((HttpException) e).response().errorBody();
                    } else if (e instanceof HttpResponseException) {
                        if (((HttpResponseException) e).getResponse() != null) {
                            responseBody = ((HttpResponseException) e).getResponse().errorBody();
                        }
                    }
                    if (responseBody != null) {
                        // An IOException while reading the body leaves httpErrorInfo null, so the
                        // default result is kept.
                        httpErrorInfo = responseBody.string();
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            } else if (e instanceof ApiException) {
                errorResult = ((ApiException) e).result;
            }
            if (!TextUtils.isEmpty(httpErrorInfo)) {
                // Assignment happens only after parsing returns, so a parse failure caught below
                // keeps the previous result.
                errorResult = new Gson().fromJson(httpErrorInfo, Result.class);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            // Running in finally makes the callbacks fire even when extraction throws, and their
            // own exceptions are printed, never rethrown.
            try {
                handleResultCode(errorResult);
                onApiError(new ApiException(e, errorResult));
            } catch (Throwable tr) {
                tr.printStackTrace();
            }
        }
    }

    protected final void handleResultCode(Result<?> result) {
        // Only -2101 has an effect; every other code is passed on untouched.
        switch (result.code) {
        case -2101:
            onLoginExpired();
            break;
        default:
        }
    }

    protected void onLoginExpired() {
        ActivityDialogHelper.showLoginDialogIfNeeded();
    }

    /**
     * Subclasses override this or onError(ApiException), because onError(Throwable) is final.
     */
    public void onApiError(ApiException e) {
        onError(e);
    }

    public void onError(ApiException e) {
        e.printStackTrace();
        Logger.debug("NBSubscriber", "--onError");
    }


}
