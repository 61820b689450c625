package com.nortevio.mvp.framework.view;

/**
 * View interface for the contract-style screens.
 */
public interface View extends MvpView {
}
