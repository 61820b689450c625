// Stand-in for the Huawei update SDK's ApplicationContextHolder: the context the SDK works with.
package com.huawei.updatesdk.sdk.service.context;

import android.content.Context;

public class ApplicationContextHolder {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        ApplicationContextHolder.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
