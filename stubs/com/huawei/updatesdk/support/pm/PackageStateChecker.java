// Stand-in for the Huawei update SDK's PackageStateChecker: whether an app is installed, answered
// by Android's PackageManager.
package com.huawei.updatesdk.support.pm;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class PackageStateChecker {

    public enum PackageState {
        NOT_INSTALLED, INSTALLED
    }

    public static PackageState getState(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return PackageState.NOT_INSTALLED;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return PackageState.INSTALLED;
        } catch (PackageManager.NameNotFoundException e) {
            return PackageState.NOT_INSTALLED;
        }
    }
}
