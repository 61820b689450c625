/*
 * RxJava 1 counterpart of ObservableCache with the same load and cache flow, plus a five-minute
 * expiry: get starts a reload when the last load stamp is older than that, while still returning
 * the cached value at once.
 */
package com.nortevio.appframework.cache;

import rx.Observable;

public abstract class RxCache<T> {
    protected T cachedValue;
    protected Class<? extends CacheSubscriber> subscriberClass;
    protected long lastLoadTime;

    public RxCache(Class<? extends CacheSubscriber> subscriberClass) {
        this.subscriberClass = subscriberClass;
    }

    protected T getCachedValue() {
        return cachedValue;
    }

    public final void clear(){
        cachedValue = null;
    }

    public final boolean hasCachedValue() {
        return cachedValue != null;
    }

    public final void subscribeNew() {
        try {
            fetchFromSource().subscribe(subscriberClass.newInstance());
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    protected boolean isExpired() {
        // A lastLoadTime of 0, its start value and its value after an error, always counts as
        // expired; a load six minutes ago gives 360000 > 300000, so get triggers a reload.
        // Math.abs also treats a stamp more than five minutes in the future as expired.
        return Math.abs(System.currentTimeMillis() - lastLoadTime) > 5 * 60 * 1000;
    }

    public final Observable<T> get() {
        return getOrRefresh(isExpired());
    }

    public final Observable<T> getOrRefresh(boolean reload) {
        T value = getCachedValue();
        // With nothing cached, the caller's own subscription performs the load, so nothing is
        // fetched until it subscribes.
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
            lastLoadTime = System.currentTimeMillis();
            return source.doOnNext(this::onLoaded)
                    .doOnError(this::onLoadError);
        } else
            return Observable.empty();
    }

    private void onLoadError(Throwable throwable) {
        lastLoadTime = 0;
    }

    private void onLoaded(T value) {
        setCachedValue(value);
    }

    protected void setCachedValue(T cachedValue) {
        this.cachedValue = cachedValue;
    }

    protected abstract Observable<T> loadSource();
}
