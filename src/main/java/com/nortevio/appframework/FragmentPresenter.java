package com.nortevio.appframework;

import com.nortevio.mvp.framework.model.Model;
import com.nortevio.mvp.framework.view.MvpView;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter of a fragment: it gets the fragment's lifecycle and visibility calls.
 */
public class FragmentPresenter<M extends Model, V extends MvpView> extends LifecyclePresenter<M, V> {
    public FragmentPresenter() {
    }

    /** The subscriptions registered since the last unsubscribeAll. */
    private final CompositeSubscription current = new CompositeSubscription();

    public FragmentPresenter(M model, V view) {
        super(model, view);
    }

    @Override
    public void addSubscription(Subscription subscription) {
        super.addSubscription(subscription);
        if (subscription != null) {
            current.add(subscription);
        }
    }

    @Override
    public void removeSubscription(Subscription subscription) {
        super.removeSubscription(subscription);
        if (subscription != null) {
            current.remove(subscription);
        }
    }

    /**
     * Cancels every subscription registered so far; the presenter keeps taking new ones.
     */
    public void unsubscribeAll() {
        current.clear();
    }
}
