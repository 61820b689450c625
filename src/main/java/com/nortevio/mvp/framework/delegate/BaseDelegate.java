package com.nortevio.mvp.framework.delegate;

import com.nortevio.mvp.framework.core.LifecycleDelegate;
import com.nortevio.mvp.framework.presenter.Presenter;

/**
 * A view delegate whose host tells it when its page becomes visible to the user or leaves.
 */
public abstract class BaseDelegate<T> extends LifecycleDelegate<T> {

    public void onUserVisible() {
        if (getPresenter() instanceof Presenter) {
            ((Presenter) getPresenter()).onUserVisible();
        }
    }

    public void onUserInvisible() {
        if (getPresenter() instanceof Presenter) {
            ((Presenter) getPresenter()).onUserInvisible();
        }
    }
}
