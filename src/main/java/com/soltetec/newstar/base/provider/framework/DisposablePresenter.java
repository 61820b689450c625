package com.soltetec.newstar.base.provider.framework;

import com.nortevio.appframework.LifecyclePresenter;
import com.nortevio.mvp.framework.model.Model;
import com.nortevio.mvp.framework.view.MvpView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class DisposablePresenter<M extends Model, V extends MvpView> extends LifecyclePresenter<M,V> {
    /**
     * Created on the first addDisposable or at onDestroy, so a live presenter that never adds one allocates nothing.
     */
    private CompositeDisposable disposables;

    private boolean active;

    /**
     * Guards lazy creation and clearing, so adds from another thread and onDestroy do not race.
     */
    private final Object lock = new Object();

    public DisposablePresenter(M model, V view) {
        super(model,view);
    }

    @Override
    public void onResume() {
        active = true;
    }

    @Override
    public void onPause() {
        active = false;
    }

    public void addDisposable(Disposable disposable) {
        synchronized (lock) {
            if (disposables == null) {
                disposables = new CompositeDisposable();
            }
            disposables.add(disposable);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        synchronized (lock) {
            if (disposables == null) {
                disposables = new CompositeDisposable();
            }
            // dispose releases the current members, and anything added after onDestroy is
            // disposed at once.
            disposables.dispose();
        }
    }
}
