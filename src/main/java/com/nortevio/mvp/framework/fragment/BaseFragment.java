/*
 * Routes the host's view callbacks into overridable steps: onCreateView asks createRootView, which
 * by default hands on to createView, and onViewCreated calls onRootViewCreated, which by default
 * calls initViews. Visibility changes reach the presenter only when it is a Presenter.
 */
package com.nortevio.mvp.framework.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.nortevio.mvp.framework.core.LifecycleDelegate;
import com.nortevio.mvp.framework.presenter.Presenter;

/**
 * A fragment-like section attached to a container of its host. Subclasses build their view in
 * createRootView and set it up in onRootViewCreated.
 */
public abstract class BaseFragment<T> extends LifecycleDelegate<T> {

    /**
     * Hands the fragment and its container to attach, which places this section inside that
     * container.
     */
    public void attachToContainer(Fragment fragment, ViewGroup container) {
        attach(fragment, container);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createRootView(inflater, container, savedInstanceState);
    }

    /**
     * A subclass that overrides this without calling super skips createView entirely.
     */
    public View createRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        onRootViewCreated(view, savedInstanceState);
    }

    /**
     * A subclass that overrides this without calling super skips initViews.
     */
    public void onRootViewCreated(View rootView, Bundle savedInstanceState) {
        initViews(rootView, savedInstanceState);
    }

    public void onUserVisible() {
        // The instanceof test also fails on null, so a section without a presenter, or with
        // another presenter type, ignores the call.
        if (getPresenter() instanceof Presenter) {
            ((Presenter) getPresenter()).onUserVisible();
        }
    }

    public void onUserInvisible() {
        if (getPresenter() instanceof Presenter) {
            ((Presenter) getPresenter()).onUserInvisible();
        }
    }
}
