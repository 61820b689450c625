/*
 * RxJava 1 subscriber base; RxCache instantiates subclasses through their no-argument constructor.
 */
package com.nortevio.appframework.cache;

import rx.Subscriber;

public abstract class CacheSubscriber<T> extends Subscriber<T> {

}
