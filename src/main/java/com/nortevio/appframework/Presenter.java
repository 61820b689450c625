package com.nortevio.appframework;

import com.nortevio.mvp.framework.model.Model;
import com.nortevio.mvp.framework.view.MvpView;

/**
 * Presenter of a screen built on this package's fragments and activities; the root of this
 * package's presenters.
 */
public class Presenter<M extends Model, V extends MvpView> extends com.nortevio.mvp.framework.presenter.Presenter<M, V> {
    public Presenter() {
    }

    public Presenter(M model, V view) {
        super(model, view);
    }
}
