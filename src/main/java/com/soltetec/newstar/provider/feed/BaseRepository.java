/*
 * Base for this package's RxCache repositories, handing ResultSubscriber.class to RxCache; the
 * package-private constructor keeps subclasses inside this package.
 */
package com.soltetec.newstar.provider.feed;

import com.nortevio.appframework.cache.RxCache;
import com.soltetec.newstar.provider.framework.ResultSubscriber;

/**
 * Base Repository
 */

public abstract class BaseRepository<T> extends RxCache<T> {
    BaseRepository() {
        super(ResultSubscriber.class);
    }
}
