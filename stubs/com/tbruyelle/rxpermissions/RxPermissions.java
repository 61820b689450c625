// Stand-in for RxPermissions 0.9 (com.tbruyelle.rxpermissions, RxJava 1): asks Android for
// runtime permissions and emits whether all of them were granted. Permissions already granted
// answer at once; the others are requested through a small invisible fragment added to the
// activity, which receives Android's answer (an androidx fragment in a FragmentActivity, a
// platform fragment otherwise).
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.util.SparseArray;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class RxPermissions {

    private static final String FRAGMENT_TAG = "RxPermissions";

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /**
     * On subscription, asks for the permissions not yet granted and emits true when all of them
     * are granted, false otherwise, then completes. Subscribe on the main thread.
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                List<String> missing = new ArrayList<>();
                for (String permission : permissions) {
                    if (activity.checkPermission(permission, Process.myPid(), Process.myUid())
                            != PackageManager.PERMISSION_GRANTED) {
                        missing.add(permission);
                    }
                }
                if (missing.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    emit(subscriber, missing.isEmpty());
                    return;
                }
                String[] asked = missing.toArray(new String[0]);
                if (activity instanceof FragmentActivity) {
                    supportFragment((FragmentActivity) activity).request(asked, subscriber);
                } else {
                    platformFragment().request(asked, subscriber);
                }
            }
        });
    }

    private static SupportPermissionsFragment supportFragment(FragmentActivity activity) {
        androidx.fragment.app.FragmentManager manager = activity.getSupportFragmentManager();
        SupportPermissionsFragment fragment = (SupportPermissionsFragment) manager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new SupportPermissionsFragment();
            manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
        }
        return fragment;
    }

    private PermissionsFragment platformFragment() {
        android.app.FragmentManager manager = activity.getFragmentManager();
        PermissionsFragment fragment = (PermissionsFragment) manager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new PermissionsFragment();
            manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
            manager.executePendingTransactions();
        }
        return fragment;
    }

    private static void emit(Subscriber<? super Boolean> subscriber, boolean granted) {
        if (!subscriber.isUnsubscribed()) {
            subscriber.onNext(granted);
            subscriber.onCompleted();
        }
    }

    /** Hands Android's answer for a request code to the subscriber that waits for it. */
    private static void answer(SparseArray<Subscriber<? super Boolean>> pending, int requestCode,
                               String[] permissions, int[] grantResults) {
        Subscriber<? super Boolean> subscriber = pending.get(requestCode);
        if (subscriber == null) {
            return;
        }
        pending.remove(requestCode);
        boolean granted = grantResults.length == permissions.length && permissions.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        emit(subscriber, granted);
    }

    /** Invisible androidx fragment that asks Android and receives the answer. */
    public static class SupportPermissionsFragment extends androidx.fragment.app.Fragment {

        private final SparseArray<Subscriber<? super Boolean>> pending = new SparseArray<>();
        private int nextRequestCode = 42;

        void request(String[] permissions, Subscriber<? super Boolean> subscriber) {
            int requestCode = nextRequestCode++;
            pending.put(requestCode, subscriber);
            requestPermissions(permissions, requestCode);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            answer(pending, requestCode, permissions, grantResults);
        }
    }

    /** Invisible platform fragment that asks Android and receives the answer. */
    public static class PermissionsFragment extends android.app.Fragment {

        private final SparseArray<Subscriber<? super Boolean>> pending = new SparseArray<>();
        private int nextRequestCode = 42;

        void request(String[] permissions, Subscriber<? super Boolean> subscriber) {
            int requestCode = nextRequestCode++;
            pending.put(requestCode, subscriber);
            requestPermissions(permissions, requestCode);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            answer(pending, requestCode, permissions, grantResults);
        }
    }
}
