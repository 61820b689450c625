package com.nortevio.mvp.framework.presenter;

import com.nortevio.mvp.framework.model.Model;
import com.nortevio.mvp.framework.view.MvpView;

/**
 * The presenter class screens extend. It is also a presenter of the app framework's fragments
 * and activities, which pass their lifecycle on to it.
 */
public class BasePresenter<M extends Model, V extends MvpView> extends com.nortevio.appframework.BasePresenter<M, V> {
    public BasePresenter() {
    }

    public BasePresenter(M model, V view) {
        super(model, view);
    }
}
