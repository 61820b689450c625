/*
 * Presenter that passes its model and view straight to BasePresenter and adds no behavior of its
 * own.
 */
package com.soltetec.newstar.base.provider.framework;

import com.nortevio.mvp.framework.model.Model;
import com.nortevio.mvp.framework.presenter.BasePresenter;
import com.nortevio.mvp.framework.view.MvpView;

public class NBPresenter<M extends Model, V extends MvpView> extends BasePresenter<M, V> {
    public NBPresenter(M model, V view) {
        super(model, view);
    }
}
