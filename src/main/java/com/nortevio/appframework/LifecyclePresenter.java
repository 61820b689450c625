package com.nortevio.appframework;

import com.nortevio.mvp.framework.model.Model;
import com.nortevio.mvp.framework.view.MvpView;

/**
 * Presenter driven by the lifecycle of the fragment or activity that created it: the base
 * fragments and activities of this package pass their lifecycle calls on to it.
 */
public class LifecyclePresenter<M extends Model, V extends MvpView> extends BasePresenter<M, V> {
    public LifecyclePresenter() {
    }

    private boolean active;

    public LifecyclePresenter(M model, V view) {
        super(model, view);
    }

    @Override
    public void onStart() {
        super.onStart();
        active = true;
    }

    @Override
    public void onStop() {
        active = false;
        super.onStop();
    }

    /**
     * True while the host is started (between onStart and onStop).
     */
    public boolean isActive() {
        return active;
    }
}
