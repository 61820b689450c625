package com.soltetec.newstar.base.provider.framework;

import com.nortevio.mvp.framework.model.BaseModel;
import com.nortevio.mvp.framework.presenter.BasePresenter;
import com.nortevio.mvp.framework.view.BaseView;

/**
 * Adds nothing to BasePresenter. Gives the presenters here a common base type.
 */
public class NBPresenter<M extends BaseModel, V extends BaseView> extends BasePresenter<M, V> {
    public NBPresenter(M model, V view) {
        super(model, view);
    }
}
