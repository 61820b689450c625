package com.nortevio.appframework;

import com.nortevio.mvp.framework.model.Model;
import com.nortevio.mvp.framework.view.MvpView;

/**
 * Presenter driven by the lifecycle of the fragment or activity that created it: the base
 * fragments and activities of this package pass their lifecycle calls on to it.
 */
public class LifecyclePresenter<M extends Model, V extends MvpView> extends Presenter<M, V> {
    public LifecyclePresenter() {
    }

    public LifecyclePresenter(M model, V view) {
        super(model, view);
    }
}
