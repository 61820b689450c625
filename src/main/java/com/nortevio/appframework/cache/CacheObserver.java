/*
 * RxJava 2 observer base; ObservableCache instantiates subclasses through their no-argument
 * constructor.
 */
package com.nortevio.appframework.cache;

import io.reactivex.observers.ResourceObserver;

public abstract class CacheObserver<T> extends ResourceObserver<T> {

}
