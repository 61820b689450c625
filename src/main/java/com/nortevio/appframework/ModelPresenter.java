package com.nortevio.appframework;

import com.nortevio.mvp.framework.model.Model;
import com.nortevio.mvp.framework.view.MvpView;

/**
 * Presenter that works mostly on its model, loading and caching data for its view.
 */
public class ModelPresenter<M extends Model, V extends MvpView> extends LifecyclePresenter<M, V> {
    public ModelPresenter() {
    }

    public ModelPresenter(M model, V view) {
        super(model, view);
    }
}
