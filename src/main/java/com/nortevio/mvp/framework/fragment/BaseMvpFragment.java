package com.nortevio.mvp.framework.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nortevio.mvp.framework.core.LifecycleDelegate;

/**
 * A fragment-like section attached to a container of its host. Subclasses build their view in
 * createContentView (or onCreateView), set it up in onContentViewCreated (or onViewCreated) and
 * release it in onFragmentDestroy.
 */
public abstract class BaseMvpFragment<T> extends LifecycleDelegate<T> {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createContentView(inflater, container, savedInstanceState);
    }

    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        onContentViewCreated(view, savedInstanceState);
    }

    public void onContentViewCreated(View view, Bundle savedInstanceState) {
        initViews(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        onFragmentDestroy();
    }

    public void onFragmentDestroy() {
    }

    /**
     * The host's context: the activity the section is attached in.
     */
    public Context getHostContext() {
        return getHostActivity() != null ? getHostActivity() : getContext();
    }
}
