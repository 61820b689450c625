package com.nortevio.appframework;

import com.nortevio.mvp.framework.model.Model;
import com.nortevio.mvp.framework.view.MvpView;

/**
 * The presenter class screens of this package extend; the lifecycle-driven presenters build on it.
 */
public class BasePresenter<M extends Model, V extends MvpView> extends Presenter<M, V> {
    public BasePresenter() {
    }

    public BasePresenter(M model, V view) {
        super(model, view);
    }
}
