package com.nortevio.mvp.framework.view;

import com.nortevio.mvp.framework.core.LifecycleDelegate;

/**
 * A section of a page built like a fragment but attached to a container of its host.
 */
public abstract class BaseFragment<T> extends LifecycleDelegate<T> {
}
