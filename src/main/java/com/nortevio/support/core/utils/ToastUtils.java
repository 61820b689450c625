/*
 * Shows short, centered toasts through one shared Toast, so each new message replaces the current
 * text instead of queuing another toast.
 */
package com.nortevio.support.core.utils;

import android.app.Application;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtils {
    public static Toast toast;

    private static Context toApplicationContext(Context context){
        // Builds the toast on the application context so it holds no Activity, and falls back to
        // the given context if that is null.
        Context next = context instanceof Application?context :context.getApplicationContext();
        return next != null ?next : context;
    }

    public static void showToast(Context context, String text) {
        if(toast == null) {
            toast = Toast.makeText(toApplicationContext(context), text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        toast.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.CENTER_VERTICAL, 0, 0);

        toast.show();
    }

}
