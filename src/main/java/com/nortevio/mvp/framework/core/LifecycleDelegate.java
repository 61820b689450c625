package com.nortevio.mvp.framework.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.nortevio.mvp.framework.presenter.Presenter;

/**
 * Common core of the view delegates: a piece of a screen with its own view and presenter that is
 * attached to a container of a hosting fragment or activity. Attaching inflates the view into the
 * container and ties the delegate to the host's lifecycle; when the host is destroyed the
 * delegate's view and presenter are destroyed with it.
 */
public abstract class LifecycleDelegate<T> {
    private T delegatePresenter;

    private Context context;
    private View rootView;
    private Fragment hostFragment;
    private Activity hostActivity;
    private Lifecycle hostLifecycle;
    private boolean attached;
    private boolean destroyed;

    private final LifecycleEventObserver lifecycleObserver = new LifecycleEventObserver() {
        @Override
        public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
            dispatchHostEvent(event);
        }
    };

    /**
     * Attaches the delegate to a container inside the fragment's view.
     */
    public void attach(Fragment fragment, ViewGroup container) {
        hostFragment = fragment;
        performAttach(fragment.getContext() != null ? fragment.getContext() : container.getContext(),
                fragment.getLifecycle(), container);
    }

    /**
     * Attaches the delegate to a container of the activity's content view.
     */
    public void attach(Activity activity, ViewGroup container) {
        hostActivity = activity;
        performAttach(activity, activity instanceof LifecycleOwner
                ? ((LifecycleOwner) activity).getLifecycle() : null, container);
    }

    public void attachTo(Fragment fragment, ViewGroup container) {
        attach(fragment, container);
    }

    public void attachView(Activity activity, ViewGroup container) {
        attach(activity, container);
    }

    public void attachView(Fragment fragment, ViewGroup container) {
        attach(fragment, container);
    }

    private void performAttach(Context context, Lifecycle lifecycle, ViewGroup container) {
        if (attached) {
            return;
        }
        this.context = context;
        this.destroyed = false;
        if (delegatePresenter == null) {
            delegatePresenter = createPresenter();
        }
        if (getPresenter() instanceof Presenter) {
            ((Presenter) getPresenter()).onCreate(null);
        }
        rootView = onCreateView(LayoutInflater.from(context), container, null);
        if (rootView != null && container != null && rootView.getParent() == null) {
            container.addView(rootView);
        }
        attached = true;
        if (rootView != null) {
            onViewCreated(rootView, null);
            if (getPresenter() instanceof Presenter) {
                ((Presenter) getPresenter()).onViewCreated(rootView, null);
            }
        }
        hostLifecycle = lifecycle;
        if (hostLifecycle != null) {
            // Catches up with the host: a started or resumed host dispatches those events now.
            hostLifecycle.addObserver(lifecycleObserver);
        }
    }

    private void dispatchHostEvent(Lifecycle.Event event) {
        Presenter presenter = getPresenter() instanceof Presenter ? (Presenter) getPresenter() : null;
        switch (event) {
            case ON_START:
                if (presenter != null) presenter.onStart();
                break;
            case ON_RESUME:
                if (presenter != null) presenter.onResume();
                break;
            case ON_PAUSE:
                if (presenter != null) presenter.onPause();
                break;
            case ON_STOP:
                if (presenter != null) presenter.onStop();
                break;
            case ON_DESTROY:
                destroy();
                break;
            default:
                break;
        }
        onHostLifecycleEvent(event);
    }

    /**
     * Host lifecycle events as they arrive, after the presenter has had them.
     */
    protected void onHostLifecycleEvent(Lifecycle.Event event) {
    }

    private void destroy() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        if (hostLifecycle != null) {
            hostLifecycle.removeObserver(lifecycleObserver);
        }
        if (getPresenter() instanceof Presenter) {
            ((Presenter) getPresenter()).onDestroyView();
        }
        onDestroyView();
        if (getPresenter() instanceof Presenter) {
            ((Presenter) getPresenter()).onDestroy();
        }
        onDestroy();
        attached = false;
    }

    protected T createPresenter() {
        return null;
    }

    public T getPresenter() {
        return delegatePresenter;
    }

    /**
     * Builds the delegate's view; by default the view createView returns.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState);
    }

    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /**
     * Called once the view is in its container; by default runs initViews.
     */
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initViews(view, savedInstanceState);
    }

    public void initViews(View view, Bundle savedInstanceState) {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public View getRootView() {
        return rootView;
    }

    public Context getContext() {
        return context;
    }

    /**
     * The context, for a delegate that is attached; throws before that.
     */
    public Context requireContext() {
        if (context == null) {
            throw new IllegalStateException(getClass().getSimpleName() + " is not attached");
        }
        return context;
    }

    protected <V extends View> V findViewById(int id) {
        return rootView == null ? null : (V) rootView.findViewById(id);
    }

    public boolean isAttached() {
        return attached;
    }

    /**
     * True once the host has been destroyed, or before the delegate was ever attached.
     */
    public boolean isDetached() {
        return !attached;
    }

    /**
     * Makes the delegate's view visible again.
     */
    public void show() {
        if (rootView != null) {
            rootView.setVisibility(View.VISIBLE);
        }
    }

    protected Fragment getHostFragment() {
        return hostFragment;
    }

    protected Activity getHostActivity() {
        return hostFragment != null ? hostFragment.getActivity() : hostActivity;
    }
}
