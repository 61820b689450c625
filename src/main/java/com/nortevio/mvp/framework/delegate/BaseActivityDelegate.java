package com.nortevio.mvp.framework.delegate;

/**
 * A delegate for sections that open other screens of the app from its host's activity.
 */
public abstract class BaseActivityDelegate<T> extends BaseDelegate<T> {
}
