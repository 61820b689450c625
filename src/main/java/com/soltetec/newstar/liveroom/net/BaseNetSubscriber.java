/*
 * Turns any RxJava error from a live-room request into a Result and hands it to onBusinessError,
 * wrapped in a LiveApiException. The error body of an HttpException or RetrofitException is parsed
 * as JSON into Result, a LiveApiException passes its own result through, and any other error keeps
 * the default Result. onError is final, so subclasses customise only onBusinessError and the
 * inherited callbacks.
 */
package com.soltetec.newstar.liveroom.net;

import android.text.TextUtils;

import com.nortevio.logutil.Logger;
import com.nortevio.retrofit2.exception.RetrofitException;
import com.google.gson.Gson;
import com.sina.ggt.httpprovider.data.Result;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

/**
 * <h3>用于处理直播间的网络请求错误数据和反馈</h3>
 **/
public abstract class BaseNetSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {

    }

    @Override
    public final void onError(Throwable e) {
        Result result = new Result();
        // Default for anything without a readable body; for example, a plain IOException timeout
        // reaches onBusinessError with code 1.
        result.code = 1;
        try {
            e.printStackTrace();
            ResponseBody body = null;
            if (e instanceof HttpException
                    || e instanceof RetrofitException) {
                try {
                    if (e instanceof HttpException) {
                        body = ((HttpException) e).response().errorBody();
                    } else if (e instanceof RetrofitException && ((RetrofitException) e).getResponse() != null) {
                        body = ((RetrofitException) e).getResponse().errorBody();
                    }
                    if (body != null) {
                        String json = body.string();
                        if (!TextUtils.isEmpty(json)) {
                            // Replaces the default entirely, so the code comes from the server
                            // JSON; an empty body keeps code 1.
                            result = new Gson().fromJson(json, Result.class);
                        }
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            } else if (e instanceof LiveApiException) {
                result = ((LiveApiException) e).result;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            // Because this runs in finally, onBusinessError is still reached after any extraction
            // failure. Anything it throws is printed, not rethrown.
            try {
                checkResultCode(result);
                onBusinessError(new LiveApiException(e, result));
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    protected final void checkResultCode(Result result) {
        int code = result.code;
    }

    public void onBusinessError(LiveApiException e) {
        Logger.log("NBSubscriber", "--onError");
    }


}
