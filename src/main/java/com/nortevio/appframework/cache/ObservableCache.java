/*
 * Holds one value loaded from the RxJava 2 observable that a subclass supplies in loadSource,
 * storing each emitted item as the cached value. Callers get the cached value when present, or the
 * live source when not. A forced reload subscribes a fresh instance of the given observer class
 * separately, so later calls see the new value.
 */
package com.nortevio.appframework.cache;

import io.reactivex.Observable;

public abstract class ObservableCache<T> {
    protected T cachedValue;
    protected Class<? extends CacheObserver> subscriberClass;
    protected long lastLoadTime;

    public ObservableCache(Class<? extends CacheObserver> observerClass) {
        this.subscriberClass = observerClass;
    }

    protected T getCachedValue() {
        return cachedValue;
    }

    public final void clear() {
        cachedValue = null;
    }

    /**
     * If the observer class cannot be instantiated, the error is only printed and no load starts.
     */
    public final void subscribeNew() {
        try {
            fetchFromSource().subscribe(subscriberClass.newInstance());
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public final Observable<T> getOrRefresh(boolean reload) {
        T value = getCachedValue();
        if (value == null) {
            return fetchFromSource();
        } else {
            if (reload) {
                subscribeNew();
            }
            return Observable.just(value);
        }
    }

    private Observable<T> fetchFromSource() {
        Observable<T> source = loadSource();
        if (source != null) {
            // The load time is stamped when the chain is built, not when data arrives, and a later
            // error resets it to 0.
            lastLoadTime = System.currentTimeMillis();
            return source.doOnNext(this::onLoaded)
                    .doOnError(this::onLoadError);

        } else {
            return Observable.empty();
        }
    }

    private void onLoadError(Throwable throwable) throws Exception {
        lastLoadTime = 0;
    }

    private void onLoaded(T value) throws Exception {
        setCachedValue(value);
    }

    protected void setCachedValue(T value) {
        this.cachedValue = value;
    }

    protected abstract Observable<T> loadSource();
}
