package com.nortevio.mvp.framework.presenter;

import com.nortevio.mvp.framework.delegate.ViewDelegate;

/**
 * A presenter that owns its own view: a view delegate attached to a container of its host.
 */
public abstract class ViewPresenter<T> extends ViewDelegate<T> {
}
