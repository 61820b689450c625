/*
 * Rx2ErrorHandlingCallAdapterFactory changes only how errors reach subscribers. Retrofit first
 * asks this factory for an adapter, and the stock RxJava 2 factory decides whether it supports the
 * return type. If it does, its adapter is wrapped, and adapt attaches a handler that sends every
 * error through asRetrofitException. Items and completion pass through unchanged.
 */
package com.sina.ggt.httpprovider;

import com.nortevio.retrofit2.exception.RetrofitException;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * RxJava 2 call adapters whose errors arrive as RetrofitException: an error status as
 * HttpResponseException (HttpUnauthorizedException for 401), a failed connection as
 * RequestException, anything else as a plain RetrofitException. The calls run on the given
 * scheduler.
 */
public final class Rx2ErrorHandlingCallAdapterFactory extends CallAdapter.Factory {
    /**
     * The stock factory does all the real work of type support and stream building, and this class
     * only decorates what it returns.
     */
    private final RxJava2CallAdapterFactory original;

    /**
     * The constructor is private, so instances come only from create or createWithScheduler.
     */
    private Rx2ErrorHandlingCallAdapterFactory(RxJava2CallAdapterFactory original) {
        this.original = original;
    }

    public static CallAdapter.Factory create() {
        return new Rx2ErrorHandlingCallAdapterFactory(RxJava2CallAdapterFactory.create());
    }

    public static CallAdapter.Factory createWithScheduler(Scheduler scheduler) {
        return new Rx2ErrorHandlingCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(scheduler));
    }

    /**
     * Returning null when the stock factory declines tells Retrofit to try the next registered
     * factory. A return type that is not an io.reactivex type, such as rx.Observable, therefore
     * passes through untouched.
     */
    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        CallAdapter<?, ?> adapter = original.get(returnType, annotations, retrofit);
        if (adapter == null) {
            return null;
        }
        return new RxCallAdapterWrapper<>(retrofit, adapter);
    }

    /**
     * R is the body type, and adapt returns Object because the concrete reactive type is only
     * known after wrapped builds it.
     */
    private static final class RxCallAdapterWrapper<R> implements CallAdapter<R, Object> {
        private final Retrofit retrofit;
        private final CallAdapter<R, ?> wrapped;

        /**
         * get only has a CallAdapter<?, ?>, so the cast lets adapt hand its Call<R> straight to
         * the wrapped adapter.
         */
        @SuppressWarnings("unchecked")
        RxCallAdapterWrapper(Retrofit retrofit, CallAdapter<?, ?> wrapped) {
            this.retrofit = retrofit;
            this.wrapped = (CallAdapter<R, ?>) wrapped;
        }

        /**
         * This returns the wrapped response type so that Retrofit picks the same body converter as
         * without the wrapper.
         */
        @Override
        public Type responseType() {
            return wrapped.responseType();
        }

        /**
         * Each of the five RxJava 2 types is checked in turn, and the matching one gets
         * onErrorResumeNext with an error of the same type. A result of any other kind is returned
         * as built.
         */
        @Override
        public Object adapt(Call<R> call) {
            Object result = wrapped.adapt(call);
            if (result instanceof Observable) {
                return ((Observable<?>) result).onErrorResumeNext(
                        (Throwable throwable) -> Observable.error(asRetrofitException(throwable)));
            }
            if (result instanceof Flowable) {
                return ((Flowable<?>) result).onErrorResumeNext(
                        (Throwable throwable) -> Flowable.error(asRetrofitException(throwable)));
            }
            if (result instanceof Single) {
                return ((Single<?>) result).onErrorResumeNext(
                        (Throwable throwable) -> Single.error(asRetrofitException(throwable)));
            }
            if (result instanceof Maybe) {
                return ((Maybe<?>) result).onErrorResumeNext(
                        (Throwable throwable) -> Maybe.error(asRetrofitException(throwable)));
            }
            if (result instanceof Completable) {
                return ((Completable) result).onErrorResumeNext(
                        (Throwable throwable) -> Completable.error(asRetrofitException(throwable)));
            }
            return result;
        }

        /**
         * RetrofitException is checked first so that an already mapped error is not wrapped twice.
         * For example, a 500 reply arrives as HttpException and becomes httpError, while a socket
         * timeout is an IOException and becomes networkError.
         */
        private RetrofitException asRetrofitException(Throwable throwable) {
            if (throwable instanceof RetrofitException) {
                return (RetrofitException) throwable;
            }
            if (throwable instanceof HttpException) {
                HttpException httpException = (HttpException) throwable;
                retrofit2.Response<?> response = httpException.response();
                // The URL comes from the raw request behind the response. When response() is null,
                // the base URL is used instead.
                String url = response != null ? response.raw().request().url().toString() : retrofit.baseUrl().toString();
                return RetrofitException.httpError(url, response);
            }
            if (throwable instanceof IOException) {
                return RetrofitException.networkError((IOException) throwable);
            }
            return RetrofitException.unexpectedError(throwable);
        }
    }
}
