package com.nortevio.mvp.framework.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nortevio.mvp.framework.core.LifecycleDelegate;

/**
 * A fragment-like section attached to a container of its host. Subclasses inflate their view in
 * inflateView, set it up in onRootViewCreated and release it in onDestroyRootView.
 */
public abstract class MvpFragment<T> extends LifecycleDelegate<T> {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateView(inflater, container, savedInstanceState);
    }

    public View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        onRootViewCreated(view, savedInstanceState);
    }

    public void onRootViewCreated(View rootView, Bundle savedInstanceState) {
        initViews(rootView, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        onDestroyRootView();
    }

    public void onDestroyRootView() {
    }
}
