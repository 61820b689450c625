package com.nortevio.mvp.framework.view;

/**
 * Marker for the view side of a screen. Every view type of the framework is an MvpView, so a
 * presenter typed on MvpView takes any of them.
 */
public interface MvpView {
}
