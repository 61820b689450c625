package com.nortevio.mvp.framework.view;

/**
 * Base view interface of the screens driven by a presenter.
 */
public interface BaseView extends IView {
}
