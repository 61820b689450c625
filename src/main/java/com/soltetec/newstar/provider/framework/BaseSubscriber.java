package com.soltetec.newstar.provider.framework;

import rx.Subscriber;

/**
 * Subscriber for requests whose result needs no error handling: completion is ignored and errors
 * are only printed.
 */
public abstract class BaseSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }
}
