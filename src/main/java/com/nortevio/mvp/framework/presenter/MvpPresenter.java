/*
 * Adds no behaviour: both constructors go straight to BasePresenter, giving contract-style screens
 * a type of their own.
 */
package com.nortevio.mvp.framework.presenter;

import com.nortevio.mvp.framework.model.Model;
import com.nortevio.mvp.framework.view.MvpView;

/**
 * Presenter of the contract-style screens.
 */
public class MvpPresenter<M extends Model, V extends MvpView> extends BasePresenter<M, V> {
    public MvpPresenter() {
    }

    public MvpPresenter(M model, V view) {
        super(model, view);
    }
}
