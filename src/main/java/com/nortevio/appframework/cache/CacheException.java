/*
 * Checked cache failure; extends Throwable, so catching Exception misses it.
 */
package com.nortevio.appframework.cache;

public class CacheException extends Throwable{
    public CacheException() {
    }

    public CacheException(String message, Throwable cause) {
        super(message, cause);
    }
}
