/*
 * Wraps a context in a one-shot permission check. request() first checks each wanted permission
 * with ContextCompat and emits true at once if none is missing. Otherwise it walks the
 * ContextWrapper chain for an Activity and hands the list to RxPermissions, or emits false when no
 * Activity is found. The Action1 and Subscriber methods all call request() with the stored list.
 */
package com.soltetec.newstar.provider.permission;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.tbruyelle.rxpermissions.RxPermissions;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

/**
 * Asks for runtime permissions. The result is true only when every permission is granted. From an
 * activity the missing permissions are requested; from any other context the current state is
 * reported without asking.
 */
public class PermissionRequest {

    private final Context context;
    private String[] permissions = new String[0];

    private PermissionRequest(Context context) {
        this.context = context;
    }

    public static PermissionRequest from(Context context) {
        return new PermissionRequest(context);
    }

    public static PermissionRequest with(Context context) {
        return new PermissionRequest(context);
    }

    public static PermissionRequest getInstance(Context context) {
        return new PermissionRequest(context);
    }

    /**
     * The permissions the next request asks for.
     */
    public PermissionRequest permissions(String... permissions) {
        // Stores the array as passed, without copying it.
        this.permissions = permissions;
        return this;
    }

    public PermissionRequest withPermissions(String... permissions) {
        return permissions(permissions);
    }

    public boolean isGranted(String permission) {
        // A null context counts as not granted, so request() then goes on to look for an Activity.
        return context != null
                && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean hasPermission(String permission) {
        return isGranted(permission);
    }

    /**
     * Emits once whether all given permissions (or, when none are given, those set before) are
     * granted.
     */
    public Observable<Boolean> request(String... permissions) {
        // A call with no arguments, as from the subscribe methods, falls back to the stored list.
        // With neither given, wanted is empty, the loop finds nothing missing, and the result is
        // true.
        final String[] wanted = permissions.length > 0 ? permissions : this.permissions;
        boolean allGranted = true;
        for (String permission : wanted) {
            if (!isGranted(permission)) {
                allGranted = false;
                break;
            }
        }
        if (allGranted) {
            return Observable.just(true);
        }
        Activity activity = findActivity(context);
        if (activity == null) {
            return Observable.just(false);
        }
        // The whole list goes to RxPermissions, including permissions already granted, and its
        // emitted Boolean is passed on unchanged.
        return new RxPermissions(activity).request(wanted);
    }

    public Subscription request(Action1<Boolean> onResult) {
        return request().subscribe(onResult);
    }

    public Subscription onResult(Action1<Boolean> onResult) {
        return request().subscribe(onResult);
    }

    public Subscription subscribe(Action1<Boolean> onResult) {
        return request().subscribe(onResult);
    }

    public Subscription subscribe(Subscriber<? super Boolean> subscriber) {
        return request().subscribe(subscriber);
    }

    private static Activity findActivity(Context context) {
        Context current = context;
        // Unwraps ContextWrapper layers, such as a theme wrapper around an activity, until an
        // Activity turns up. An application context ends in null, because its base context is not
        // a ContextWrapper.
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) {
                return (Activity) current;
            }
            current = ((ContextWrapper) current).getBaseContext();
        }
        return null;
    }
}
