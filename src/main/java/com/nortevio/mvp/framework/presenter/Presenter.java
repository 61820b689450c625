package com.nortevio.mvp.framework.presenter;

import android.os.Bundle;

import com.nortevio.mvp.framework.model.Model;
import com.nortevio.mvp.framework.view.MvpView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter of a screen. It holds the model and the view it works between, and receives the
 * lifecycle calls of the fragment, activity or delegate that created it. Requests registered with
 * addSubscription or addDisposable are cancelled in onDestroy.
 */
public class Presenter<M extends Model, V extends MvpView> {
    protected M model;
    protected V view;
    /**
     * The same view, under the name some presenters read it by.
     */
    protected V mView;

    private CompositeSubscription subscriptions;
    private CompositeDisposable compositeDisposable;

    public Presenter() {
    }

    public Presenter(M model, V view) {
        this.model = model;
        this.view = view;
        this.mView = view;
    }

    /**
     * The view this presenter drives.
     */
    public V getMvpView() {
        return view;
    }

    public void onCreate() {
    }

    /**
     * Called by the host with its saved state; runs onCreate().
     */
    public void onCreate(Bundle savedInstanceState) {
        onCreate();
    }

    public void onViewCreated(android.view.View rootView, Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onUserVisible() {
    }

    public void onUserInvisible() {
    }

    public void onDestroyView() {
    }

    /**
     * Cancels every request still registered with this presenter.
     */
    public void onDestroy() {
        synchronized (this) {
            if (subscriptions != null) {
                subscriptions.unsubscribe();
                subscriptions = null;
            }
            if (compositeDisposable != null) {
                compositeDisposable.dispose();
                compositeDisposable = null;
            }
        }
    }

    /**
     * Keeps the subscription until onDestroy. Null is ignored.
     */
    public void addSubscription(Subscription subscription) {
        if (subscription == null) {
            return;
        }
        synchronized (this) {
            if (subscriptions == null) {
                subscriptions = new CompositeSubscription();
            }
            subscriptions.add(subscription);
        }
    }

    public void removeSubscription(Subscription subscription) {
        if (subscription == null) {
            return;
        }
        synchronized (this) {
            if (subscriptions != null) {
                subscriptions.remove(subscription);
            }
        }
    }

    /**
     * Stops keeping the disposable and disposes it. Null is ignored.
     */
    public void removeDisposable(Disposable disposable) {
        if (disposable == null) {
            return;
        }
        synchronized (this) {
            if (compositeDisposable != null) {
                compositeDisposable.remove(disposable);
            } else {
                disposable.dispose();
            }
        }
    }

    /**
     * Keeps the disposable until onDestroy. Null is ignored.
     */
    public void addDisposable(Disposable disposable) {
        if (disposable == null) {
            return;
        }
        synchronized (this) {
            if (compositeDisposable == null) {
                compositeDisposable = new CompositeDisposable();
            }
            compositeDisposable.add(disposable);
        }
    }
}
