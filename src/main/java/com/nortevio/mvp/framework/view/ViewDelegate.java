package com.nortevio.mvp.framework.view;

/**
 * The view delegate, as the view package names it.
 */
public abstract class ViewDelegate<T> extends com.nortevio.mvp.framework.delegate.ViewDelegate<T> {
}
