package com.nortevio.appframework;

import com.nortevio.mvp.framework.model.Model;
import com.nortevio.mvp.framework.view.MvpView;

/**
 * Presenter of a fragment: it gets the fragment's lifecycle and visibility calls.
 */
public class FragmentPresenter<M extends Model, V extends MvpView> extends LifecyclePresenter<M, V> {
    public FragmentPresenter() {
    }

    public FragmentPresenter(M model, V view) {
        super(model, view);
    }
}
