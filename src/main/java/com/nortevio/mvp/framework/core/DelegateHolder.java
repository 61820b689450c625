package com.nortevio.mvp.framework.core;

import com.nortevio.mvp.framework.model.Model;
import com.nortevio.mvp.framework.presenter.BasePresenter;
import com.nortevio.mvp.framework.view.MvpView;

/**
 * Presenter type of delegates that keep their requests themselves: it holds the delegate's
 * requests and cancels them with the host.
 */
public class DelegateHolder<M extends Model, V extends MvpView> extends BasePresenter<M, V> {
    public DelegateHolder() {
    }

    public DelegateHolder(M model, V view) {
        super(model, view);
    }
}
