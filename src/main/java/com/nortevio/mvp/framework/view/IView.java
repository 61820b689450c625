package com.nortevio.mvp.framework.view;

/**
 * View interface that contracts extend.
 */
public interface IView extends MvpView {
}
